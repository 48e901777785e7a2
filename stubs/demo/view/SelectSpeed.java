// Stand-in for the CC video demo (demo.view.SelectSpeed): the speed picked in SelectSpeedDialog.
package demo.view;

public interface SelectSpeed {
    void selectedSpeed(float speed);
}
