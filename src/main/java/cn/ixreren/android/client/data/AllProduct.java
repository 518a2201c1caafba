package cn.ixreren.android.client.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.util.StringUtils;

import java.io.Serializable;

/**
 * 产品信息
 */
public class AllProduct implements Parcelable, Serializable {

	public String rawData;

	// 产品ID
	public int productId;
	// 标题
	public String title;
	// 子标题
	public String subtitle;
	// 描述
	public String description;
	// 产品内容
	public StringBuilder contentBuilder;
	// 日期
	public String dateText;
	// 时间
	public String timeText;
	// 价格
	public String price;
	// 中出率
	public String rate;
	// 封面图片地址
	public String iconPath;
	// 分类代码
	public String code;
	// 封面图片
	public Bitmap coverBitmap;
	// 付款内容
	public String payload;
	// 是否已经购买
	public boolean unlocked;
	// 该项目是购买还是阅读
	public boolean bought;
	public boolean read;

	public AllProduct() {
		// All flags start false, so an unparsed product counts as locked and neither read nor
		// bought.
		read = bought = unlocked = false;
	}

	/**
	 * Parses one '^'-separated record. Fields 0–9 fill productId through code in that order, and
	 * the rest of the record from field 10 on is the type. Any exception is logged and swallowed,
	 * so a bad record leaves the later fields unset.
	 */
	public AllProduct(String raw) {
		// 字段以 ^ 分隔
		read = bought = unlocked = false;
		try {
			rawData = raw;
			if (rawData != null) {
				String[] values = StringUtils.splitByChar(rawData, '^');
				this.productId = Integer.valueOf(values[0]);
				this.title = values[1];
				this.subtitle = values[2];
				this.description = values[3];
				this.dateText = values[4];
				this.timeText = values[5];
				this.price = values[6];
				this.rate = values[7];
				this.iconPath = values[8];
				this.code = values[9];
				contentBuilder = new StringBuilder();

				String type = values[10];
				for (int i = 11; i < values.length; i++) {
					type += "^" + values[i];
				}
				if (!"Empty".equals(type)) {
					// "Buy^Payload^IsPaid..."
					// or "Read^Content^IsPaid..."
					if (type.startsWith("Read") || type.startsWith("Buy")) {
						values = StringUtils.splitByChar(type, '^');
						if (values != null) {
							payload = values[1];
							try {
								// Only an exact 1 unlocks. read and bought are set only while
								// still locked, so an unlocked item keeps both false.
								unlocked = (Integer.valueOf(values[2]) == 1);
								if (!unlocked) {
									if (type.startsWith("Read")) {
										read = true;
									}
									if (type.startsWith("Buy")) {
										bought = true;
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}

					// Runs for every non-"Empty" type, so the content holds each '^' piece of the
					// type field as its own paragraph.
					this.appendLines(type);
				}
			}
		} catch (NumberFormatException e) {
			AppUtils.logError("error in number format : " + rawData);
			e.printStackTrace();
		} catch (Exception e) {
			AppUtils.logError("error: " + rawData);
			e.printStackTrace();
		}
	}

	/**
	 * Trim drops the trailing blank lines that appendLines adds after each piece. Needs
	 * contentBuilder, which only the parsing constructor creates.
	 */
	public final String getContent() {
		String content = this.contentBuilder.toString().trim();
		return content;
	}

	// 内容格式为：
	// free content ( string array, format by ^)
	public final void appendLines(String raw) {
		String[] values = StringUtils.splitByChar(raw, '^');
		for (String v : values) {
			this.contentBuilder.append(v);
			this.contentBuilder.append("\n\n");
		}
	}

	public final String getDateTime() {
		return this.dateText + "  " + this.timeText;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the raw record is parcelled. Every other field comes back only by parsing it again.
		dest.writeString(rawData);
	}

	/* Parcelable 必须: rebuilt from the raw record that writeToParcel writes */
	public static final Parcelable.Creator<AllProduct> CREATOR = new Parcelable.Creator<AllProduct>() {
		public AllProduct createFromParcel(Parcel in) { return new AllProduct(in.readString()); }
		public AllProduct[] newArray(int size) { return new AllProduct[size]; }
	};
}
