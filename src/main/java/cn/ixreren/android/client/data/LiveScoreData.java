/*
 * Models one match in a live-score list. The constructor parses a full comma-separated record,
 * updateFrom applies a shorter comma-separated update to an existing object, and both then derive
 * the running minute from the server time. Status is a single-character code (未 not started, 上
 * first half, 中, 下 second half, 加, 完 finished), and updateStatusByTime can move it from 未 to 上 or
 * from 下 to 完 by the clock alone. The static serverTime is shared by every instance and
 * overwritten by each parse or update. pendingAlert is raised when a match finishes.
 */
package cn.ixreren.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.util.StringUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * 实时比分
 */
public class LiveScoreData implements Parcelable, Serializable {
	// 服务器时间
	public static Date serverTime = new Date();

	// 原始数据
	public String rawData;

	// 赛程ID
	public int matchId;
	// 联赛名
	public String leagueName;
	// 场次
	public int roundNo;
	// 颜色
	public int color;
	// 开赛时间
	public String startTimeText;
	// 开赛时间
	public Date startTime;
	// 下半场开始时间
	public String secondHalfStartText;
	// 下半场开始时间
	public Date secondHalfStart;
	// 主队
	public String homeTeam;
	// 主队得分
	public String homeScore = "-";
	// 客队得分
	public String awayScore = "-";
	/**
	 * Final scores stay "-" until the status is 完; the constructor, copyFinalScores and updateFrom
	 * copy them from the live scores.
	 */
	public String homeFinalScore = "-";
	public String awayFinalScore = "-";
	// 半场主队得分
	public String homeHalfScore = "-";
	// 半场客队得分
	public String awayHalfScore = "-";
	// 客队
	public String awayTeam;
	// 比赛状态
	public String status;
	// 服务器时间文本
	private String serverTimeText;
	// 进行分钟
	public String minuteText;
	// 等待弹出提示
	private boolean pendingAlert = false;

	public LiveScoreData() {

	}

	/**
	 * Comma record: matchId, league, round, colour, start, second-half start, homeTeam, "home-away"
	 * score, awayTeam, half score, status, server time.
	 */
	public LiveScoreData(String raw) {
		rawData = raw;
		// 字段以逗号分隔
		if (rawData != null) {
			String[] values = StringUtils.splitByString(rawData, ",");
			if (values != null) {
				// Fields 0, 2 and 3 must be integers; a bad value throws out of the constructor
				// after the earlier fields are already set.
				this.matchId = Integer.valueOf(values[0]);
				this.leagueName = values[1];
				this.roundNo = Integer.parseInt(values[2]);
				// The first character is dropped and the rest is read as hex, e.g. "#FF0000" gives
				// 16711680.
				this.color = Integer.parseInt(values[3].substring(1), 16);
				this.startTimeText = values[4];
				this.startTime = AppUtils.parseDateTime(startTimeText);
				this.secondHalfStartText = values[5];
				this.secondHalfStart = AppUtils.parseDateTime(secondHalfStartText);
				this.homeTeam = values[6];
				String mainScore = values[7];
				this.awayTeam = values[8];
				String halfScore = values[9];
				this.status = values[10];
				this.serverTimeText = values[11];
				// Overwrites the static serverTime, so the minute counts of every instance use the
				// latest server time from any record.
				serverTime = AppUtils.parseDateTime(serverTimeText);
				// For 未 the minute text is the start time and for 完 it is the status itself; the
				// other statuses leave it for updateStatusByTime to fill.
				if (status.equals("未")) {
					minuteText = startTimeText;
				} else if (status.equals("完")) {
					minuteText = status;
				}

				if (status.equals("未")) {
					homeScore = awayScore = "-";
					homeHalfScore = awayHalfScore = "-";
					homeFinalScore = awayFinalScore = "-";
				} else {
					// Scores come as "home-away", e.g. "2-1" gives homeScore "2" and awayScore
					// "1"; an empty side becomes "0".
					String[] scores = StringUtils.splitByString(mainScore, "-");
					homeScore = defaultIfEmpty(scores[0]);
					awayScore = defaultIfEmpty(scores[1]);
					if (status.equals("完")) {
						homeFinalScore = defaultIfEmpty(scores[0]);
						awayFinalScore = defaultIfEmpty(scores[1]);
					}
					scores = StringUtils.splitByString(halfScore, "-");
					homeHalfScore = defaultIfEmpty(scores[0]);
					awayHalfScore = defaultIfEmpty(scores[1]);
					// Only reached for non-未 records, so a 未 record becomes 上 only on a later
					// getDisplayStatus or updateFrom.
					this.updateStatusByTime();
				}

			}
		}
	}

	/**
	 * Null or empty score text becomes "0", so a side with no score shows 0 and not a blank.
	 */
	private static String defaultIfEmpty(String str) {
		return str == null || str.length() == 0 ? "0" : str;
	}

	/**
	 * Acts only when finished, so the final-score fields never take in-play scores.
	 */
	private void copyFinalScores() {
		if (status.equals("完")) {
			homeFinalScore = homeScore;
			awayFinalScore = awayScore;
		}
	}

	/**
	 * 根据服务器时间更新比赛状态和进行分钟
	 */
	private void updateStatusByTime() {
		// Minutes come from AppUtils.minutesBetween against the start or second-half time. A
		// positive count moves 未 to 上; 上 shows "45+'" beyond 45; 下 adds 45, e.g. 30 gives "75'",
		// 47 gives 92 and "90+'", and 52 gives 97 > 95, which sets 完 and queues an alert. 中, 加 and
		// 完 are left untouched.
		int minutes;
		if (status.equals("未")) {
			minutes = AppUtils.minutesBetween(serverTime, startTime);
			if (minutes > 0) {
				status = "上";
				this.minuteText = minutes + "'";
			}
		} else if (status.equals("上")) {
			minutes = AppUtils.minutesBetween(serverTime, startTime);
			if (minutes <= 45) {
				this.minuteText = minutes + "'";
			} else {
				this.minuteText = "45+'";
			}
		} else if (status.equals("下")) {
			minutes = AppUtils.minutesBetween(serverTime, secondHalfStart);
			// A negative count leaves minuteText as it was.
			if (minutes >= 0) {
				// 下半场加45分钟
				minutes += 45;
				// When the match is closed here, minuteText is not updated and keeps its last
				// value.
				if (minutes > 95) {
					// 超过95分钟视为完场
					status = "完";
					// 弹出提示
					this.pendingAlert = true;
				} else if (minutes > 90) {
					this.minuteText = "90+'";
				} else {
					this.minuteText = minutes + "'";
				}
			}
		}
	}

	/**
	 * Refreshes the status from the clock first, then builds the label. 上 and 下 show the minute
	 * text; 未 and 完 show a day word plus the formatted start time when one applies, otherwise the
	 * raw start text or 完. Any other status is returned unchanged.
	 */
	public final String getDisplayStatus() {
		updateStatusByTime();

		// Only offsets from -2 to 2 get a day word, e.g. -1 gives 昨天 followed by the start time;
		// anything else leaves dateText null.
		int day = AppUtils.daysBetween(startTimeText, serverTimeText);
		String dateText = null;
		switch (day) {
		case -2:
			dateText = "前天";
			break;
		case -1:
			dateText = "昨天";
			break;
		case 0:
			dateText = "今天";
			break;
		case 1:
			dateText = "明天";
			break;
		case 2:
			dateText = "后天";
			break;
		}

		String finalStatus = status;
		if (status.equals("未")) {
			if (dateText == null) {
				minuteText = startTimeText;
				finalStatus = minuteText;
			} else {
				finalStatus = dateText + AppUtils.formatTime(startTime);
			}
		} else if (status.equals("上")) {
			finalStatus = minuteText;
		} else if (status.equals("下")) {
			finalStatus = minuteText;
		} else if (status.equals("完")) {
			// Needed because updateStatusByTime may have just turned 下 into 完.
			copyFinalScores();
			if (dateText == null) {
				finalStatus = status;
			} else {
				finalStatus = dateText + AppUtils.formatTime(startTime);
			}
		}
		return finalStatus;
	}

	public final void updateFrom(String raw) {

		// This local status shadows the field. If the code fails to parse, the assignment to the
		// field is skipped and the old status stays; positive codes above 4 set it to "".
		String status = "";
		// matchId,statusCode,homeScore,awayScore,homeHalfScore,awayHalfScore,...,time,serverTime
		String[] values = StringUtils.splitByChar(raw, ',');
		if (values != null) {
			this.matchId = Integer.parseInt(values[0]);
			try {
				int code = Integer.valueOf(values[1]);
				switch (code) {
				case 0:
					status = "未";
					break;
				case 1:
					status = "上";
					break;
				case 2:
					status = "中";
					break;
				case 3:
					status = "下";
					break;
				case 4:
					status = "加";
					break;
				// -1 and every other negative code mean finished, and each such update raises the
				// alert again, even for a match that had already finished.
				case -1:
					status = "完";
					this.pendingAlert = true;
					break;
				default:
					if (code < 0) {
						status = "完";
						this.pendingAlert = true;
					}
					break;
				}
				this.status = status;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			this.homeScore = defaultIfEmpty(values[2]);
			this.awayScore = defaultIfEmpty(values[3]);
			// Runs after the live scores are set, so the final scores of a finished match match
			// this update.
			copyFinalScores();
			this.homeHalfScore = defaultIfEmpty(values[4]);
			this.awayHalfScore = defaultIfEmpty(values[5]);
			// Only 上 and 下 take the second-to-last field as a new reference time; for other
			// statuses it is ignored.
			if (this.status.equals("上")) {
				this.startTimeText = values[values.length - 2];
				this.startTime = AppUtils.parseDateTime(startTimeText);
			} else if (this.status.equals("下")) {
				this.secondHalfStartText = values[values.length - 2];
				this.secondHalfStart = AppUtils.parseDateTime(secondHalfStartText);
			}
			this.serverTimeText = values[values.length - 1];
			serverTime = AppUtils.parseDateTime(serverTimeText);

			updateStatusByTime();
		}
	}

	/**
	 * Stays true until clearPendingAlert is called.
	 */
	public final boolean getPendingAlert() {
		return pendingAlert;
	}

	public final void clearPendingAlert() {
		this.pendingAlert = false;
	}

	public final boolean isNotStarted() {
		return "未".equals(this.status);
	}

	public final boolean isFinished() {
		return "完".equals(this.status);
	}

	/**
	 * 中 and 加 count as in progress even though updateStatusByTime computes no minutes for them.
	 */
	public final boolean isInProgress() {
		return "上".equals(this.status) || "下".equals(this.status) || "中".equals(this.status) || "加".equals(this.status);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the original full record is written, so changes from updateFrom and a raised alert
		// are not carried to the rebuilt object.
		dest.writeString(rawData);
	}

	/* Parcelable 必须: rebuilt from the raw record that writeToParcel writes */
	public static final Parcelable.Creator<LiveScoreData> CREATOR = new Parcelable.Creator<LiveScoreData>() {
		public LiveScoreData createFromParcel(Parcel in) { return new LiveScoreData(in.readString()); }
		public LiveScoreData[] newArray(int size) { return new LiveScoreData[size]; }
	};
}
