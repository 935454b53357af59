package app.layout;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.g_2;
import androidx.constraintlayout.core.widgets.analyzer.m_2;
import androidx.constraintlayout.core.widgets.d_2;

import java.util.ArrayList;
import java.util.Arrays;

public class HelperWidget extends ConstraintWidget implements LayoutElement {
  public ConstraintWidget[] widgets = new ConstraintWidget[4];
  public int widgetCount = 0;

  @Override
  public void clearWidgets() {
    widgetCount = 0;
    // Slots are nulled so cleared widgets are not kept reachable; the array keeps its grown
    // length.
    Arrays.fill(widgets, null);
  }

  @Override
  public void addWidget(ConstraintWidget widget) {
    // Self and null are ignored, so every slot below widgetCount holds another, non-null widget.
    if (widget == this) {
      return;
    }
    if (widget == null) {
      return;
    }
    // grow the backing array when it is full
    if (widgetCount + 1 > widgets.length) {
      // Capacity doubles when full; the fifth add grows 4 slots to 8.
      widgets = Arrays.copyOf(widgets, widgets.length * 2);
    }
    widgets[widgetCount] = widget;
    widgetCount = widgetCount + 1;
  }

  @Override
  public void resolve(d_2 container) {
  }

  public void analyze(ArrayList<m_2> arrayList, int i, m_2 opt4j) {
    for (int i2 = 0; i2 < widgetCount; i2++) {
      opt4j.a(widgets[i2]);
    }
    for (int i3 = 0; i3 < widgetCount; i3++) {
      g_2.a(widgets[i3], i, arrayList, opt4j);
    }
  }

  /**
   * Returns the first I0 (i == 0) or J0 (i == 1) that is not -1, and -1 if none matches or i is
   * anything else.
   */
  public int findDimensionAnchor(int i) {
    for (int i2 = 0; i2 < widgetCount; i2++) {
      ConstraintWidget constraintWidget = widgets[i2];
      if (i == 0 && constraintWidget.I0 != -1) {
        return constraintWidget.I0;
      }
      if (i == 1 && constraintWidget.J0 != -1) {
        return constraintWidget.J0;
      }
    }
    return -1;
  }
}
