package com.hk.lanlatec.chess.Utils;

/**
 * Holds the topic that the menus pick; DescriptionActivity and DescriptionAdapter read it.
 */
public class AppClass {

    public static int Position;
}
