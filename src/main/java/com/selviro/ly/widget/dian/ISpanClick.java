/*
 * Callback that receives the index of the clicked item.
 */
package com.selviro.ly.widget.dian;

public interface ISpanClick {


    void onClick(int currentIndex);


}
