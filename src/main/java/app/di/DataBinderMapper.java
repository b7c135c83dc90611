/*
 * Maps integer ids 0 to 11 to binding variable names in one static SparseArray, filled once when
 * the class is initialized; id 0 holds "_all" and the capacity 12 equals the entry count.
 */
package app.di;

import android.util.SparseArray;

public abstract class DataBinderMapper {
  public static final SparseArray<String> bindingNames = new SparseArray<String>(12);

  static  {
    bindingNames.put(0, "_all");
    bindingNames.put(1, "appItem");
    bindingNames.put(2, "appSection");
    bindingNames.put(3, "energy");
    bindingNames.put(4, "lastCalibrated");
    bindingNames.put(5, "level");
    bindingNames.put(6, "mainViewModel");
    bindingNames.put(7, "section");
    bindingNames.put(8, "sensorItem");
    bindingNames.put(9, "storage");
    bindingNames.put(10, "type");
    bindingNames.put(11, "viewModel");
  }
}
