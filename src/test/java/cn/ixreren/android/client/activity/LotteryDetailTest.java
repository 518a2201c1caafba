/*
 * Checks the lottery detail screen reached from the first row of the lottery home. It covers the
 * latest draw, the history tab, paging through the chart tab, and a self pick saved with the save
 * button. It also covers a lucky pick drawn by a simulated accelerometer shake. Tabs are topItems
 * 0 to 3, and the pick bar's buttons are read through LotteryScreens.pickButton. The saves are
 * read back through ActivityBase.loadLotteries and compared with the balls the screen showed.
 */
package cn.ixreren.android.client.activity;

import static cn.ixreren.android.client.activity.LotteryScreens.ball;
import static cn.ixreren.android.client.activity.LotteryScreens.balls;
import static cn.ixreren.android.client.activity.LotteryScreens.pickButton;
import static cn.ixreren.android.client.activity.LotteryScreens.tap;
import static cn.ixreren.android.client.activity.MemberSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.base.ActivityBase;
import cn.ixreren.android.client.data.Lottery;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;

/** A lottery's latest draw, history, charts, and self and lucky picks saved to the store. */
@RunWith(RobolectricTestRunner.class)
public class LotteryDetailTest {

  @Test
  public void detailShowsDrawHistoryChartsAndSavesSelfAndLuckyPicks() {
    SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    // The accelerometer is added before the app starts, so the detail screen has a sensor to
    // listen to when the shake event is sent.
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    IxrerenMain main = MemberSteps.start();
    LotteryHome home = LotteryScreens.openLotteryHome(main);
    // openDetail clicks a child of the list, so the rows must be filled first.
    AppHost.waitFor(() -> texts(main, home.listView).contains("第2024051期"));
    LotteryDetail detail = LotteryScreens.openDetail(main, home, 0);
    View content = detail.findViewById(R.id.ex_view);
    assertTrue(texts(main, content).startsWith("\n双色球\n第2024051期 (2024-05-05)\n更新于:"));
    // The first six numbers are the red balls and the last is the blue one, each after a space as
    // built by balls.
    assertEquals(" 05 10 16 22 28 30 02", balls(detail.findViewById(R.id.balls)));

    tap(detail.topItems.get(0));
    AppHost.waitFor(() -> texts(main, content).contains("2024049"));
    assertEquals("\n第2024051期 (2024-05-05)\n第2024050期 (2024-05-02)\n第2024049期 (2024-04-30)", texts(main, content));
    // Child 1 is the second history row, the draw before the latest.
    assertEquals(" 01 07 12 18 25 33 11", balls(((ListView) detail.findViewById(R.id.listview)).getChildAt(1)));

    // charts: one image per R.array.chart_ssq name, paged with the arrows
    tap(detail.topItems.get(1));
    TextView chartName = (TextView) detail.findViewById(R.id.chart_name);
    View prev = detail.findViewById(R.id.pre_char);
    View next = detail.findViewById(R.id.next_chart);
    AppHost.waitFor(() -> "红球走势".equals(chartName.getText().toString()));
    assertEquals(View.VISIBLE, detail.findViewById(R.id.chart_icon).getVisibility());
    // The first chart is showing, so there is nothing before it.
    assertFalse(prev.isEnabled());
    tap(next);
    AppHost.waitFor(() -> "蓝球走势".equals(chartName.getText().toString()));
    // Only two charts exist, so the second one is also the last and next turns off.
    assertFalse(next.isEnabled());
    tap(prev);
    AppHost.waitFor(() -> "红球走势".equals(chartName.getText().toString()));
    // the chart tab opened again after paging to the end starts over at the first, next on
    tap(next);
    AppHost.waitFor(() -> "蓝球走势".equals(chartName.getText().toString()));
    tap(detail.topItems.get(0));
    tap(detail.topItems.get(1));
    // Switching to another tab and back resets the chart tab to its first image.
    AppHost.waitFor(() -> "红球走势".equals(chartName.getText().toString()));
    assertTrue(next.isEnabled());
    assertFalse(prev.isEnabled());

    // self pick: tapped balls are saved; then the pick is cleared and show is on
    tap(detail.topItems.get(2));
    // Nothing is picked yet, so save starts disabled.
    assertFalse(pickButton(detail, 0).isEnabled());
    tap(ball(detail, true, 3));
    // Red 29 sits at row (29 - 1) / 6 = 4, column (29 - 1) % 6 = 4 of the red grid.
    tap(ball(detail, true, 29));
    // Blue 16 sits at row 2, column 3 of the blue grid.
    tap(ball(detail, false, 16));
    tap(pickButton(detail, 0));
    // Show becomes enabled once a pick is stored, which marks the end of the save.
    AppHost.waitFor(() -> pickButton(detail, 2).isEnabled());
    assertEquals("双色球号码保存成功", ShadowToast.getTextOfLatestToast());
    // The saved pick is cleared, so there is nothing to save again.
    assertFalse(pickButton(detail, 0).isEnabled());

    // lucky pick: a shake of the phone draws 6 red and 1 blue, which are saved
    tap(detail.topItems.get(3));
    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
        .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setTimestamp(1).setValues(new float[] { 12, 8, 3 }).build());
    // Moving the main looper on by one second runs the draw that the shake queued.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    String lucky = balls(detail.findViewById(R.id.lottery_balls));
    // Seven numbers of one or two digits, each after a space: six red and one blue.
    assertTrue(lucky, lucky.matches("( [0-9]{1,2}){7}"));
    tap(pickButton(detail, 0));
    AppHost.waitFor(() -> !pickButton(detail, 0).isEnabled());

    List<Lottery> saved = new ArrayList<>();
    // The saves come back newest first: index 0 is the lucky pick and index 1 is the self pick
    // saved before it.
    ActivityBase.loadLotteries(2, 0, saved);
    // The shown balls are turned into the stored form: " 05 10 16 22 28 30 02" becomes "05 10 16
    // 22 28 30 02", then "05 10 16 22 28 30,|02,", then "05,10,16,22,28,30,|02,".
    assertEquals(lucky.substring(1).replaceFirst(" (\\d+)$", ",|$1,").replace(' ', ',') , saved.get(0).getResultString());
    // The self pick is stored unpadded, each number followed by a comma, with the reds before the
    // bar and the blue after it.
    assertEquals("3,29,|16,", saved.get(1).getResultString());
  }
}
