/*
 * RecyclerView adapter that shows one text item per year of a CalendarState's month calendar,
 * starting from the year of its first month. Each bound item shows its year and gets a content
 * description that differs for the current year. It is then styled with either the current-year or
 * the other-year style from the state's selection. The count and years are read from the host on
 * every call, so they follow whatever calendar it holds.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import ru.telviren.android.R;

public final class YearAdapter extends RecyclerView.Adapter {
    public final CalendarState host;

    public YearAdapter(CalendarState calendarState) {
        this.host = calendarState;
    }

    @Override
    public final int getItemCount() {
        // There are yearCount items, and position 0 is the year of the first month.
        return this.host.monthCalendar.yearCount;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i10) {
        TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
        // Positions map straight to years: with a first year Y, position 3 shows Y + 3.
        int i11 = this.host.monthCalendar.firstMonth.year + i10;
        TextView textView = textViewHolder.textView;
        // Formatting with the default locale renders the digits in the user's numbering system.
        textView.setText(String.format(Locale.getDefault(), "%d", Integer.valueOf(i11)));
        View textView2 = textViewHolder.textView;
        Context context = textView2.getContext();
        // Calendar.get(1) reads the YEAR field, so the current-year description is used only when
        // the item's year equals today's year.
        textView2.setContentDescription(CalendarUtils.todayCalendar().get(1) == i11
                ? String.format(context.getString(R.string.mtrl_picker_navigate_to_current_year_description), Integer.valueOf(i11))
                : String.format(context.getString(R.string.mtrl_picker_navigate_to_year_description), Integer.valueOf(i11)));
        CalendarState calendarState = this.host;
        Object obj;
        if (CalendarUtils.todayCalendar().get(1) == i11) {
            obj = calendarState.selection.currentYearSelection;
        } else {
            obj = calendarState.selection.otherYearSelection;
        }
        // The current year and the other years each get their own item style.
        ((CalendarItemStyle) obj).styleItem(textView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each item is a TextView inflated without being attached, because RecyclerView attaches
        // the view itself.
        return new TextViewHolder((TextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mtrl_calendar_year, viewGroup, false));
    }
}
