/*
 * Holds the widgets a helper refers to and feeds them into the solver's grouping analysis. add
 * appends them into a growable array and removeAllIds empties it. analyze and findDimensionAnchor
 * read only the first widgetCount entries.
 */
package app.layout;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.Helper;
import androidx.constraintlayout.core.widgets.analyzer.Grouping;
import androidx.constraintlayout.core.widgets.analyzer.WidgetGroup;

import java.util.ArrayList;
import java.util.Arrays;

public class HelperWidget extends ConstraintWidget implements Helper {
  /**
   * Only indexes below widgetCount hold widgets; the remaining slots are null.
   */
  public ConstraintWidget[] widgets = new ConstraintWidget[4];
  public int widgetCount = 0;

  @Override
  public void removeAllIds() {
    widgetCount = 0;
    // The capacity is kept; only the references are cleared.
    Arrays.fill(widgets, null);
  }

  @Override
  public void add(ConstraintWidget widget) {
    if (widget == this) {
      return;
    }
    if (widget == null) {
      return;
    }
    // grow the backing array when it is full
    if (widgetCount + 1 > widgets.length) {
      // Capacity doubles, so the fifth add grows the array from 4 to 8 slots and the ninth from 8
      // to 16. Duplicates are not checked, so a widget added twice is stored twice.
      widgets = Arrays.copyOf(widgets, widgets.length * 2);
    }
    widgets[widgetCount] = widget;
    widgetCount = widgetCount + 1;
  }

  @Override
  public void updateConstraints(ConstraintWidgetContainer container) {
  }

  public void analyze(ArrayList<WidgetGroup> arrayList, int i, WidgetGroup group) {
    // Every widget joins group before any dependents are searched, and the orientation i is passed
    // unchanged to findDependents.
    for (int i2 = 0; i2 < widgetCount; i2++) {
      group.add(widgets[i2]);
    }
    for (int i3 = 0; i3 < widgetCount; i3++) {
      Grouping.findDependents(widgets[i3], i, arrayList, group);
    }
  }

  /**
   * Returns the first horizontalGroup (i == 0) or verticalGroup (i == 1) that is not -1, and -1 if none matches or i is
   * anything else.
   */
  public int findDimensionAnchor(int i) {
    for (int i2 = 0; i2 < widgetCount; i2++) {
      ConstraintWidget constraintWidget = widgets[i2];
      if (i == 0 && constraintWidget.horizontalGroup != -1) {
        return constraintWidget.horizontalGroup;
      }
      if (i == 1 && constraintWidget.verticalGroup != -1) {
        return constraintWidget.verticalGroup;
      }
    }
    return -1;
  }
}
