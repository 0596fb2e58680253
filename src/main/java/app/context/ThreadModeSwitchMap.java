/*
 * Gives each ThreadMode ordinal a case number from 1 to 3 for switch statements; any mode not
 * listed keeps the array's default of 0.
 */
package app.context;

import threading.ThreadMode;

// ordinal lookup table for switches over ThreadMode
public abstract class ThreadModeSwitchMap {
   public static final int[] $SwitchMap$k7$p_2;

   static {
      int[] map = new int[ThreadMode.values().length];
      map[ThreadMode.NEW_THREAD.ordinal()] = 1;
      map[ThreadMode.HANDLER.ordinal()] = 2;
      map[ThreadMode.UI_THREAD.ordinal()] = 3;
      $SwitchMap$k7$p_2 = map;
   }
}
