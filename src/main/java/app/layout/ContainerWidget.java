package app.layout;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

public class ContainerWidget extends ConstraintWidget {
  public ArrayList<ConstraintWidget> children = new ArrayList<>();

  public void addChild(ConstraintWidget constraintWidget) {
    // The parent returned by K() is cast to ContainerWidget, so a widget whose parent is another
    // type makes this throw.
    children.add(constraintWidget);
    if (constraintWidget.K() != null) {
      ((ContainerWidget) constraintWidget.K()).removeChild(constraintWidget);
    }
    // c1(this) runs last, after removeChild has called t0 on the widget.
    constraintWidget.c1(this);
  }

  public ArrayList<ConstraintWidget> getChildren() {
    return children;
  }

  public void updateAllChildren() {
    ArrayList<ConstraintWidget> arrayList = children;
    if (arrayList == null) {
      return;
    }
    // Only nested ContainerWidgets are visited, recursively; other children are skipped.
    int size = arrayList.size();
    for (int i = 0; i < size; i++) {
      ConstraintWidget constraintWidget = children.get(i);
      if (constraintWidget instanceof ContainerWidget) {
        ((ContainerWidget) constraintWidget).updateAllChildren();
      }
    }
  }

  @Override
  public void t0() {
    // The list is emptied without calling t0 on each child, unlike removeChild.
    children.clear();
    super.t0();
  }

  public void removeChild(ConstraintWidget constraintWidget) {
    children.remove(constraintWidget);
    constraintWidget.t0();
  }

  public void removeAllChildren() {
    // Drops only the references; the children themselves are left untouched.
    children.clear();
  }

  @Override
  public void w0(androidx.constraintlayout.core.c_2 solver) {
    // The widget itself goes first, then each child in list order with the same solver.
    super.w0(solver);
    int size = children.size();
    for (int i = 0; i < size; i++) {
      children.get(i).w0(solver);
    }
  }
}
