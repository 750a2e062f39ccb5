/*
 * Holds eleven named int arrays as static constants for other code to read; nothing here computes
 * or changes them. Within each array the values run in ascending order. Several values recur
 * across arrays, for example 2130968639 in dialogAttrs and switchAttrs, and 16842964 in cardAttrs
 * and spinnerAttrs.
 */
package app.attrs;

public final class AttrIds {

  /**
   * final fixes only the array reference. Any caller can still assign elements, and that change is
   * then seen by every other reader of the same array.
   */
  public static final int[] rowAttrs =
      new int[] {
        2130968759, 2130968760, 2130968761, 2130968762
      };

  public static final int[] toolbarAttrs =
      new int[] {
        2130968896
      };

  public static final int[] buttonAttrs =
      new int[] {
        2130969037, 2130969090, 2130969178, 2130969281, 2130969380, 2130969656
      };

  public static final int[] chipAttrs =
      new int[] {
        2130969166, 2130969169, 2130969173
      };

  public static final int[] dialogAttrs =
      new int[] {
        2130968639, 2130968853, 2130969063, 2130969072, 2130969342, 2130969578, 2130969585
      };

  /**
   * Same values as dialogAttrs with 2130969063 left out, in the same order.
   */
  public static final int[] switchAttrs =
      new int[] {
        2130968639, 2130968853, 2130969072, 2130969342, 2130969578, 2130969585
      };

  public static final int[] cardAttrs =
      new int[] {
        16842923, 16842964, 16843692, 2130968902, 2130968905, 2130968906, 2130968908,
        2130968912, 2130968915, 2130969180, 2130969355, 2130969356, 2130969357, 2130969358, 2130969376, 2130969379,
        2130969416, 2130969422, 2130969423, 2130969424
      };

  public static final int[] spinnerAttrs =
      new int[] {
        16842964, 16842981, 2130968678, 2130968679, 2130968680, 2130968681, 2130968890,
        2130968892, 2130968893, 2130968895, 2130968900, 2130969331, 2130969359, 2130969375, 2130969376, 2130969416,
        2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969425, 2130969426
      };

  /**
   * Twenty-two values; 2130969393 through 2130969412 form an unbroken run of consecutive numbers
   * between the first and last entries.
   */
  public static final int[] textAttrs =
      new int[] {
        2130969234, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398,
        2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407,
        2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969440
      };

  public static final int[] checkAttrs =
      new int[] {
        2130969070, 2130969081, 2130969082
      };

  public static final int[] imageAttrs =
      new int[] {
        2130968649, 2130968973, 2130969061, 2130969497, 2130969498, 2130969499
      };
}
