/*
 * Shows alarm rows, each paired with its station, plus one ad row at the end when ads are on.
 * createHolder inflates a row once and wires it: swipe, switch and click events become calls on
 * the ItemListener given to setListener, keyed by the row's adapter position at the time of the
 * event. bindHolder then fills in the time, the repeat days, the station name and the switch state
 * from the alarm list. The list is held by reference, so its owner changes it and then calls the
 * matching notify method.
 */
package app.crypto;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.google.android.gms.ads.AdView;
import com.zenravan.studio.tvmalaysia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

class AlarmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "[ALEX_DEBUG]" + AlarmAdapter.class.getSimpleName();

    /**
     * Not copied; the owning fragment edits this same list and notifies the adapter, and positions
     * 0 to size-1 map straight onto it.
     */
    private List<AlarmWithStation> alarms;
    private Context context;
    /**
     * When true, getItemCount adds one row after the last alarm, and getItemViewType reports that
     * row as type 2.
     */
    private boolean showAd;
    private StationListFragment.ItemListener itemListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AlarmViewHolder) holder, position);
    }

    public AlarmAdapter(Context context, ArrayList<AlarmWithStation> alarms, boolean showAd) {
        this.alarms = alarms;
        this.context = context;
        this.showAd = showAd;
    }

    /**
     * Listeners read holder.getAdapterPosition() when the event fires instead of keeping the
     * position from creation time, so they stay correct after rows are inserted or removed around
     * the holder.
     */
    public AlarmViewHolder createHolder(ViewGroup parent, int viewType) {
        // view type 2 is the ad item
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_container, parent, false);
            return new AlarmViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_item, parent, false);
        final AlarmViewHolder holder = new AlarmViewHolder(view);
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Both edges get a drag panel from the layout, but the right-edge panel is shrunk to zero
        // width below, so only the left-edge panel has any width to reveal.
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.ln_right_to_left));
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.swipeLayout.findViewById(R.id.ln_left_to_right));

        holder.leftToRightLayout.setBackgroundColor(context.getColor(R.color.favorite_type_left_to_right_color));
        holder.leftToRightText.setTextColor(context.getColor(R.color.favorite_type_left_to_right_text_color));
        holder.leftToRightText.setText(context.getText(R.string.alarm_type_left_to_right_text_string));

        ViewGroup.LayoutParams lp = holder.rightToLeftLayout.getLayoutParams();
        lp.width = 0;
        holder.rightToLeftLayout.setLayoutParams(lp);

        holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout swipeLayout) {

            }

            // onOpen fires once a swipe has fully revealed a panel; AlarmFragment's onItemSwipe
            // then deletes the alarm at that position.
            @Override
            public void onOpen(SwipeLayout swipeLayout) {
                if (itemListener != null) {
                    itemListener.onItemSwipe(holder.getAdapterPosition());
                } else {
                    Log.d(TAG, "mItemListener is NULL");
                }
            }

            @Override
            public void onStartClose(SwipeLayout swipeLayout) {

            }

            @Override
            public void onClose(SwipeLayout swipeLayout) {

            }

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float left, float top) {

            }

            @Override
            public void onUpdate(SwipeLayout swipeLayout, int left, int right) {

            }
        });

        holder.enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The new checked state goes to onItemCheckedChange, where AlarmFragment saves it
                // and schedules or cancels the alarm.
                itemListener.onItemCheckedChange(holder.getAdapterPosition(), b);
            }
        });

        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In AlarmFragment a tap opens the alarm editor for this row.
                itemListener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    public void bindHolder(AlarmViewHolder holder, int position) {
        // Ad rows skip every alarm field and only request an ad for their AdView.
        if (getItemViewType(position) == 2) {
            holder.adView.loadAd(InterstitialAdManager.buildAdRequest());
        } else {
            AlarmWithStation alarm = alarms.get(position);

            // The time is packed as hour*100+minute, so 730 gives hour 7 and minute 30, and the
            // next line pads both parts to "07:30".
            int hour = alarm.getAlarm().getTime() / 100;
            int minute = alarm.getAlarm().getTime() % 100;
            String timeText = (hour > 9 ? hour : "0" + hour) + ":" + (minute > 9 ? minute : "0" + minute);
            // In right-to-left layouts the finished text is passed through
            // AppUtils.toPersianDigits.
            timeText = AppUtils.isRightToLeft(context) ? AppUtils.toPersianDigits(timeText) : timeText;
            holder.timeView.setText(timeText);

            //get days string
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            // Moves back to the Sunday of the current week. Calendar.SUNDAY is 1, so on a
            // Wednesday (4) this adds -3 days, and the loop then walks Sunday through Saturday.
            calendar.add(Calendar.DAY_OF_YEAR, Calendar.SUNDAY - day);
            SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.getDefault());
            String dayLabels = "";
            // Each label is cut to length characters, two by default; if a label is shorter,
            // length drops to that size for it and every later label. With English short names the
            // result is "Su Mo Tu We Th Fr Sa ", each slot length+1 wide.
            int length = 2;
            for (int j = 0; j < 7; j++) {
                String dayOfWeek = sdf.format(calendar.getTime());
                length = dayOfWeek.length() < 2 ? dayOfWeek.length() : length;
                dayLabels += dayOfWeek.substring(0, length) + " ";
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

            int dayMask = alarm.getAlarm().getDaysMask();
            // Repeat days are held from bit 4 upward; when none of those bits is set, the alarm
            // runs once and the row shows its next trigger date instead of weekday labels.
            if ((dayMask >> 4) == 0) {
                //repeat only one time
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(alarm.getAlarm().getNextTriggerTime());
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d");
                holder.repeatView.setText(dateFormat.format(c.getTime()));
            } else {
                SpannableStringBuilder sb = new SpannableStringBuilder(dayLabels);
                // Each day i whose bit (hexPlaceValues[i] shifted up four) is set in the mask gets
                // a coloured label. The label starts at i*(length+1): for i=3 with length 2 that
                // is 9, the "We" in the string above.
                for (int i = 0; i < 7; i++) {
                    if ((AppConstants.hexPlaceValues[i] << 4 & dayMask) > 0) {
                        ForegroundColorSpan fcs = new ForegroundColorSpan(context.getColor(R.color.tab_select_text_color));
                        int startIndex = i * (length + 1);//one space
                        sb.setSpan(fcs, startIndex, startIndex + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                holder.repeatView.setText(sb);
            }
            holder.stationNameView.setText(alarm.getStation().getName());
            // An active value above 0 means enabled. AlarmFragment writes 1 or 0 when the switch
            // changes.
            holder.enableSwitch.setChecked(alarm.getAlarm().getActive() > 0);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, so the ad row never appears on its own.
        if (alarms != null && alarms.size() > 0) {
            return showAd ? alarms.size() + 1 : alarms.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This position is reached only when showAd is true, since otherwise positions stop at
        // size-1. With 3 alarms and ads on, the count is 4 and position 3 is the ad.
        if (position == alarms.size()) {
            return 2;
        }
        return 1;
    }

    /**
     * Every row's handlers read this field when an event fires, so a listener set later still
     * applies to rows that already exist.
     */
    public void setListener(StationListFragment.ItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * One holder class serves both row types; only the fields whose ids exist in the inflated
     * layout are non-null.
     */
    public class AlarmViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        RelativeLayout rightToLeftLayout;
        RelativeLayout leftToRightLayout;
        RelativeLayout itemContainer;

        TextView timeView;
        TextView repeatView;
        TextView stationNameView;
        TextView rightToLeftText;
        TextView leftToRightText;
        Switch enableSwitch;
        AdView adView;

        public AlarmViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipeLayout);
            itemContainer = itemView.findViewById(R.id.list_item_container);
            rightToLeftLayout = itemView.findViewById(R.id.ln_right_to_left);
            rightToLeftText = itemView.findViewById(R.id.tv_right_to_left);
            leftToRightLayout = itemView.findViewById(R.id.ln_left_to_right);
            leftToRightText = itemView.findViewById(R.id.tv_left_to_right);

            timeView = itemView.findViewById(R.id.tv_time);
            repeatView = itemView.findViewById(R.id.tv_repeat);
            stationNameView = itemView.findViewById(R.id.tv_station_name);
            enableSwitch = itemView.findViewById(R.id.switch_enable);
            adView = itemView.findViewById(R.id.adView);
        }
    }
}
