/*
 * Holds two constant int arrays: SINGLE_ATTR with one value and INSET with seven in ascending
 * order.
 */
package app.di;

public abstract class StyleableIds {
  public static final int[] SINGLE_ATTR = {
        2130969571
      };

  public static final int[] INSET = {
        2130968720,
        2130968723,
        2130969163,
        2130969568,
        2130969586,
        2130970034,
        2130970039
      };
}
