package com.wellebex.flyfish.ui.widget;

import com.wellebex.flyfish.ui.model.SortModel;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders express companies by index letter A-Z with "#" last, and by name in Chinese (pinyin)
 * order within a letter.
 */
public class PinyinComparator implements Comparator<SortModel> {
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(SortModel o1, SortModel o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        int byLetter = o1.getSortLetters().compareTo(o2.getSortLetters());
        return byLetter != 0 ? byLetter : collator.compare(o1.getLogisName(), o2.getLogisName());
    }
}
