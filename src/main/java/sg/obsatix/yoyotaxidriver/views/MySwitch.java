package sg.obsatix.yoyotaxidriver.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The language switch of the landing screen: unchecked is language 1, checked is language 2. A
 * plain Switch, so setChecked fires the OnCheckedChangeListener on a change.
 */
public class MySwitch extends Switch {

    public MySwitch(Context context) {
        super(context);
    }

    public MySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
