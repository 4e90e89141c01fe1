/*
 * Callback contract for list movement: LE_MainScrollEner calls moveItem with the first visible
 * row, and itemChanger takes a flag.
 */
package com.mibenia.app.zhitou.ener;

public interface FE_Main_Content {
void moveItem(int posi);
public void itemChanger(boolean boo1);
}
