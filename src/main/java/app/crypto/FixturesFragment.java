/*
 * Lists matches falling today or tomorrow and lets a tap set a device alarm at the match time.
 * onCreate builds the backing list and MatchAdapter once. onCreateView sets the base fragment's
 * texts and observes MatchViewModel. Each list the ViewModel emits is filtered by day, then
 * patched into the shared list in place with per-item notifications. A tap asks for the SET_ALARM
 * permission when needed, keeping the row in pendingPosition, and sends an alarm intent once the
 * permission is granted. Activity results are counted, and an alarm result that arrives while the
 * count is a multiple of three shows an interstitial ad.
 */
package app.crypto;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenravan.studio.radio.model.match.Match;
import com.zenravan.studio.tvmalaysia.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

public class FixturesFragment extends BaseFragment {
    private static final String LOG_TAG = "[DEV_DEBUG]" + FixturesFragment.class.getSimpleName();
    ArrayList<Match> matches;
    MatchAdapter adapter;
    MatchViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The null checks keep an existing list and adapter if onCreate runs again on this
        // instance. The adapter holds this same list object, so the in-place edits below show
        // through it. The listener is a field initialised at construction, so it is already set
        // here.
        if (this.matches == null) {
            this.matches = new ArrayList<>();
        }

        if (this.adapter == null) {
            adapter = new MatchAdapter(getContext(), matches, listener);
        }
        // The ad counter starts from zero each time the fragment is created.
        resultCount = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        descriptionText.setText(getString(R.string.sport_textures_description));
        noItemMainText.setText(getString(R.string.no_fixtures_main_text));
        noItemSubText.setText(getString(R.string.no_fixtures_sub_text));
        recyclerView.setAdapter(adapter);

        // The ViewModel is scoped to this fragment. Observing with the view's lifecycle owner
        // stops updates once the view is destroyed, and it avoids piling up observers when the
        // view is recreated.
        viewModel = ViewModelProviders.of(this).get(MatchViewModel.class);
        viewModel.getMatches().observe(getViewLifecycleOwner(), new Observer<List<Match>>() {
            @Override
            public void onChanged(List<Match> list) {
                if (list != null && list.size() != 0) {
                    int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                    DebugLog.debug(LOG_TAG, "current Day of Year =" + currentDay);
                    // Only matches for which isWithinDays holds are kept, in the order the
                    // ViewModel gave them.
                    ArrayList<Match> upcomingMatches = new ArrayList<>();
                    for (Match match : list) {
                        if (isWithinDays(currentDay, match)) {
                            upcomingMatches.add(match);
                        }
                    }

                    // The merge walks the positions present in both lists. It replaces a row when
                    // the ids differ, or when the ids match but the home or away name changed. The
                    // loop stops at the end of the shorter list. Example: old [A,B,C], new [A,D]:
                    // position 0 is kept, position 1 becomes D, and the loop ends with index 2.
                    int index;
                    for (index = 0; index < upcomingMatches.size(); index++) {
                        if (index < matches.size()) {
                            if (matches.get(index).getId() == upcomingMatches.get(index).getId()) {
                                if (!matches.get(index).getHome().equals(upcomingMatches.get(index).getHome()) ||
                                        !matches.get(index).getAway().equals(upcomingMatches.get(index).getAway())) {
                                    matches.set(index, upcomingMatches.get(index));
                                    adapter.notifyItemChanged(index);
                                }
                            } else {
                                matches.set(index, upcomingMatches.get(index));
                                adapter.notifyItemChanged(index);
                            }
                        } else {
                            break;
                        }
                    }

                    // After the loop, index equals the shorter list's size. Extra old rows are
                    // removed one by one at that same index, and missing rows are appended with an
                    // insert notice each. Example: old [A], new [A,B,C] gives index 1, then B is
                    // inserted at 1 and C at 2.
                    if (index < matches.size()) {
                        while (matches.size() > index) {
                            matches.remove(index);
                            adapter.notifyItemRemoved(index);
                        }
                    } else if (index < upcomingMatches.size()) {
                        while (matches.size() < upcomingMatches.size()) {
                            matches.add(upcomingMatches.get(index));
                            adapter.notifyItemInserted(index);
                            index++;
                        }
                    }
                } else {
                    // A null or empty list clears every row with a single full refresh.
                    matches.clear();
                    adapter.notifyDataSetChanged();
                }

                // The empty-state views show whenever the adapter ends up with no rows.
                setEmptyVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        return view;
    }

    /**
     * True when the match day minus today is 0 or 1. With today at 100, days 100 and 101 pass, and
     * days 99 and 102 do not.
     */
    private boolean isWithinDays(int currentDay, Match match) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(match.getTime()));
        // A match in the next year counts on from the end of this one, so 31 December to 1 January is 1.
        int matchDay = calendar.get(Calendar.DAY_OF_YEAR) + (calendar.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR)) * Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR);
        DebugLog.debug(LOG_TAG, "match Day of Year =" + matchDay);
        return matchDay >= currentDay && matchDay - currentDay < 2;
    }

    /**
     * Positions below 0 (no position) are ignored. Without the permission, the row is stored and
     * the request goes out with code 216, which onRequestPermissionsResult answers.
     */
    OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (position >= 0) {
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.SET_ALARM) == PackageManager.PERMISSION_GRANTED) {
                    setAlarm(matches.get(position));
                } else {
                    pendingPosition = position;
                    requestPermissions(new String[]{Manifest.permission.SET_ALARM}, 216);
                }
            }
        }
    };
    /**
     * Holds the tapped row across the permission dialog. It is read from matches when the result
     * arrives, so it assumes the row still sits at that index.
     */
    int pendingPosition;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 216) {
            // Only the first result is checked, because exactly one permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAlarm(matches.get(pendingPosition));
            }
        }
    }

    /**
     * The match time is parsed as epoch milliseconds; a non-numeric value throws
     * NumberFormatException. Hour and minute come from the device's default time zone.
     */
    public void setAlarm(Match match) {
        long millis = Long.parseLong(match.getTime());

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // The days of the week to use the alarm:
        ArrayList<Integer> days = new ArrayList<Integer>();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, the same numbering AlarmClock uses
        // for its days, so the alarm repeats on the match's weekday.
        days.add(calendar.get(Calendar.DAY_OF_WEEK));

        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
        intent.putExtra(AlarmClock.EXTRA_MESSAGE, match.getHome() + " vs " + match.getAway());
        intent.putExtra(AlarmClock.EXTRA_DAYS, days);
        intent.putExtra(AlarmClock.EXTRA_HOUR, hour);
        intent.putExtra(AlarmClock.EXTRA_MINUTES, minute);
        try {
            // Code 215 lets onActivityResult recognise the alarm screen returning. A device with
            // no app for the alarm intent throws ActivityNotFoundException, and the user gets the
            // failure dialog instead.
            startActivityForResult(intent, 215);
        } catch (ActivityNotFoundException e) {
            showAlarmFailedDialog();
        }
    }

    /**
     * Bottom-anchored dialog with a transparent background and no dimming behind it. Only its OK
     * button closes it, since touches outside are ignored.
     */
    private void showAlarmFailedDialog() {
        final RatingDialog dialog = new RatingDialog(getActivity(), R.style.AlertDialogCustom, false, false);
        dialog.setTitle(R.string.fail_to_alarm_string);
        dialog.setContent(getString(R.string.fail_to_alarm_description_string));
        dialog.setRightButton(R.string.okay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(layoutParams);
        }

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Counts every activity result this fragment receives, whatever the request code.
     */
    private int resultCount;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 215) {
            // Example: the first alarm result sees count 0 and shows an ad. Alarm results at
            // counts 1 and 2 show none, and count 3 shows one again. Results with other codes
            // still advance the count.
            if (resultCount % 3 == 0) {
                InterstitialAdManager.getInstance().showAd(null);
            }
        }
        resultCount++;
    }
}
