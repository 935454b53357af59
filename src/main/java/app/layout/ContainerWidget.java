package app.layout;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

public class ContainerWidget extends ConstraintWidget {
  public ArrayList<ConstraintWidget> children = new ArrayList<>();

  public void addChild(ConstraintWidget constraintWidget) {
    // The parent returned by getParent() is cast to ContainerWidget, so a widget whose parent is another
    // type makes this throw.
    children.add(constraintWidget);
    if (constraintWidget.getParent() != null) {
      ((ContainerWidget) constraintWidget.getParent()).removeChild(constraintWidget);
    }
    // setParent(this) runs last, after removeChild has called reset on the widget.
    constraintWidget.setParent(this);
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
  public void reset() {
    // The list is emptied without calling reset on each child, unlike removeChild.
    children.clear();
    super.reset();
  }

  public void removeChild(ConstraintWidget constraintWidget) {
    children.remove(constraintWidget);
    constraintWidget.reset();
  }

  public void removeAllChildren() {
    // Drops only the references; the children themselves are left untouched.
    children.clear();
  }

  @Override
  public void resetSolverVariables(androidx.constraintlayout.core.Cache solver) {
    // The widget itself goes first, then each child in list order with the same solver.
    super.resetSolverVariables(solver);
    int size = children.size();
    for (int i = 0; i < size; i++) {
      children.get(i).resetSolverVariables(solver);
    }
  }
}
