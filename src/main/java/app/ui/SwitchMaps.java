/*
 * Holds three static tables that turn an enum constant's ordinal into a small case number, built
 * once when the class loads. A switch looks up map[ordinal] and branches on the result. Ordinals
 * not written here stay 0, which no case uses, so they fall through to the default branch.
 */
package app.ui;

import androidx.fragment.app.EnumInts;

import app.model2.OrderField;

// Lookup tables from enum ordinals to switch case numbers
public final class SwitchMaps {
   public static final int[] smallMap;
   public static final int[] largeMap;
   public static final int[] fieldMap;

   static {
      // Sized from EnumInts.values(3); index 0 maps to 3 rather than 0 so that it still gets its
      // own case.
      int[] map = new int[EnumInts.values(3).length];
      map[1] = 1;
      map[2] = 2;
      map[0] = 3;
      smallMap = map;
      map = new int[EnumInts.values(13).length]; // an unboxed enum of 13 constants (indices up to 12)
      map[1] = 1;
      map[2] = 2;
      map[3] = 3;
      map[4] = 4;
      map[5] = 5;
      map[8] = 6;
      map[6] = 7;
      map[7] = 8;
      map[11] = 9;
      map[10] = 10;
      map[12] = 11;
      map[9] = 12;
      largeMap = map;
      // The highest index written is 388, so OrderField needs at least 389 constants or class
      // initialization fails.
      map = new int[OrderField.values().length];
      map[220] = 1;
      map[233] = 2;
      map[234] = 3;
      map[238] = 4;
      map[228] = 5;
      map[229] = 6;
      map[221] = 7;
      map[230] = 8;
      map[280] = 9;
      map[279] = 10;
      map[388] = 11;
      map[387] = 12;
      map[259] = 13;
      map[260] = 14;
      map[373] = 15;
      map[265] = 16;
      map[267] = 17;
      map[273] = 18;
      map[249] = 19;
      map[242] = 20;
      map[359] = 21;
      map[214] = 22;
      map[250] = 23;
      map[248] = 24;
      map[360] = 25;
      map[277] = 26;
      map[278] = 27;
      map[202] = 28;
      map[366] = 29;
      map[276] = 30;
      map[275] = 31;
      map[266] = 32;
      map[268] = 33;
      map[224] = 34;
      map[194] = 35;
      map[319] = 36;
      map[316] = 37;
      map[317] = 38;
      map[323] = 39;
      map[324] = 40;
      map[334] = 41;
      map[188] = 42;
      map[335] = 43;
      map[337] = 44;
      map[311] = 45;
      map[313] = 46;
      map[263] = 47;
      map[326] = 48;
      map[195] = 49;
      map[320] = 50;
      fieldMap = map;
   }
}
