/*
 * Callbacks for tapping a day in the current, next or previous month.
 */
package com.selviro.ly.widget.date;

import java.util.List;

public interface Protocol {

    void clickMonthDay(SCMonth scMonth, List<FullDay> fullDays);

    void clickNextMonthDay(SCMonth scMonth);

    void clickPrevMonthDay(SCMonth scMonth);

}
