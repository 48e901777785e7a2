// Stand-in for the android-wheel picker (package widget), not served by Maven: told when the
// current item of a wheel changes.
package widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
