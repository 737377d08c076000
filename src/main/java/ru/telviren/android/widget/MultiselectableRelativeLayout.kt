package ru.telviren.android.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** The row of one tunnel in the tunnel list. */
class MultiselectableRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs)
