/*
 * rank maps each letter to a number and compare orders by it; only one-character letters can rank
 * between 1 and 26.
 */
package com.solneza.daxiangapp.widget.azlist;

import java.util.Comparator;

/**
 * Orders rows by group letter: "热" (hot) first, then A to Z, then every other group (such as "定"
 * or "#") last. Rows of the same group keep their order (the sort is stable).
 */
public class LettersComparator implements Comparator<AZItemEntity<?>> {

    private static int rank(String letter) {
        if (letter == null) {
            return 100;
        }
        if ("热".equals(letter)) {
            return 0;
        }
        if (letter.length() == 1) {
            char c = Character.toUpperCase(letter.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                // Case is ignored, so "b" and "B" both rank 2; longer strings such as "AB" fall to
                // 100 with the other groups.
                return 1 + (c - 'A');
            }
        }
        return 100;
    }

    @Override
    public int compare(AZItemEntity<?> o1, AZItemEntity<?> o2) {
        return Integer.compare(rank(o1.getSortLetters()), rank(o2.getSortLetters()));
    }
}
