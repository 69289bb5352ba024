// Stand-in for TACZ's IGun: what a gun item implements.
package com.tacz.guns.api.item;

public interface IGun {
}
