/*
 * Round-trips each server record type through a Bundle that is written to a Parcel and read back.
 * It checks that fields parsed from the caret- or comma-separated raw text survive the trip whole.
 */
package cn.ixreren.android.client.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server records put into a bundle come back whole once the bundle has been through a parcel. */
@RunWith(RobolectricTestRunner.class)
public class RecordParcelTest {

  private static <T extends Parcelable> T throughParcel(T record) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("record", record);
    Parcel parcel = Parcel.obtain();
    bundle.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    // The record's own class loader is passed so the bundle can find the record's class when
    // reading it back.
    Bundle read = parcel.readBundle(record.getClass().getClassLoader());
    parcel.recycle();
    return read.getParcelable("record");
  }

  @Test
  public void recordsAreRebuiltFromTheirRawText() {
    AllProduct product = throughParcel(new AllProduct("7^周六焦点战^副^描述^2024-05-05^10:00^10元^竞彩^cat^C01^Read^10元^0"));
    assertEquals("周六焦点战", product.title);
    // The Read field sets read to true.
    assertTrue(product.read);
    assertEquals("10元", product.payload);

    ProductData data = throughParcel(new ProductData("Q001^竞彩推荐^1^1^0^2"));
    assertEquals("竞彩推荐", data.productName);
    // monthly is set from one of the numeric flags in the raw text.
    assertTrue(data.monthly);

    User user = throughParcel(new User("tester01^x^测试^guid^3^120"));
    assertEquals("测试", user.mobile);
    // The third field becomes mobile, and the last field is parsed to the int score.
    assertEquals(120, user.score);

    LiveScoreData match = throughParcel(new LiveScoreData(
        "1002,德甲,33,#CC0000,2024-05-05 20:00:00,2024-05-05 21:00:00,拜仁,2-0,多特蒙德,1-0,上,2024-05-05 20:30:00"));
    assertEquals("拜仁", match.homeTeam);
    assertEquals("2", match.homeScore);
  }
}
