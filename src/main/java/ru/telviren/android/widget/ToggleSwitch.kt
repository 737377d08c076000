package ru.telviren.android.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * The VPN switch. A user's change is offered to the listener first, which may turn it down; the
 * app sets the switch to the tunnel's state with setCheckedInternal, which the listener never sees.
 */
class ToggleSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwitchMaterial(context, attrs) {

    /** Returns false to keep the switch as it is. */
    fun interface OnBeforeCheckedChangeListener {
        fun onBeforeCheckedChanged(view: ToggleSwitch, checked: Boolean): Boolean
    }

    private var listener: OnBeforeCheckedChangeListener? = null
    private var internal = false

    fun setOnBeforeCheckedChangeListener(listener: OnBeforeCheckedChangeListener?) {
        this.listener = listener
    }

    override fun setChecked(checked: Boolean) {
        if (checked == isChecked) return
        if (!internal && listener?.onBeforeCheckedChanged(this, checked) == false) return
        super.setChecked(checked)
    }

    fun setCheckedInternal(checked: Boolean) {
        internal = true
        try {
            isChecked = checked
        } finally {
            internal = false
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        internal = true
        try {
            super.onRestoreInstanceState(state)
        } finally {
            internal = false
        }
    }
}
