/*
 * Builds and models chat messages: a DialogMessage wraps a status, a MessageData payload and a
 * local isSent flag, and MessageData carries a nested UserInfo for the sender. The two factory
 * methods set the type and content, then fillSenderInfo stamps the time, a zero message id, sender
 * details from SessionManager and a uuid from SequenceNumberMaker. The nested interfaces hold int
 * and string constants; MessageType supplies the messageType values set here.
 */
package com.landevan.duihuaedit.novel.dialog;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.account.SessionManager;

import java.io.Serializable;

import platform.push.util.SequenceNumberMaker;

public class DialogMessage implements Serializable {

	@JSONField(name = "status")
	public int status;

	@JSONField(name = "data")
	public MessageData data = new MessageData();

	/**
	 * Has no JSONField and starts false; neither factory sets it.
	 */
	public boolean isSent;

	@Override
	public String toString() {
		// The labels differ from the field names: meetingId prints as meeting_id and fromChatting
		// prints as is_question.
		return "MessageEntity{" +
				"meeting_id=" + data.meetingId +
				", msgId=" + data.messageId +
				", fromId=" + data.userInfo.userId +
				", content='" + data.content + '\'' +
				", audioText=" + data.audioText +
				", msgType=" + data.messageType +
				", is_question=" + data.fromChatting +
				", createdt=" + data.createdTime +
				'}';
	}

	public interface MessageTag {
		String msgTag = "msg";
		String chattingTag = "chatting";
	}

	public interface MessageType {
		int textType = 1;
		int cardType = 2;
		int voiceType = 3;
		int fileType = 4;
	}

	public interface SourceType {
		int fromRobot = 1;
		int fromUser = 2;
		int fromSystem = 3;
	}

	/**
	 * The company must be set after fillSenderInfo, because that call replaces userInfo with a new
	 * UserInfo and would discard a value set earlier.
	 */
	public static DialogMessage createTextMessage(String content, long meet_id, String company) {
		DialogMessage msg = new DialogMessage();

		msg.data = new MessageData();
		msg.data.messageType = MessageType.textType;
		msg.data.content = content;
		msg.data.meetingId = meet_id;

		fillSenderInfo(msg);
		msg.data.userInfo.company = company;
		return msg;
	}

	/**
	 * Sets no meeting id, so meetingId stays 0; company is also left unset.
	 */
	public static DialogMessage createVoiceMessage(String voiceUrl, int duation, String format) {
		DialogMessage msg = new DialogMessage();

		msg.data = new MessageData();
		msg.data.messageType = MessageType.voiceType;
		msg.data.content = voiceUrl;
		// Clamps the duration to at least 1; for example, 0 or -5 becomes 1, while 7 stays 7.
		msg.data.audioDuration = duation <= 0 ? 1 : duation;
		msg.data.audioFormat = format;

		return fillSenderInfo(msg);
	}

	/**
	 * Shared by both factories; it returns the same message so that a caller can return its result
	 * directly.
	 */
	private static DialogMessage fillSenderInfo(DialogMessage msg) {
		// Stored in whole seconds: a clock of 1500 ms becomes 1.
		msg.data.createdTime = System.currentTimeMillis() / 1000;
		// A fresh message has id 0, because no id has been assigned to it yet.
		msg.data.messageId = 0;

		msg.data.userInfo = new UserInfo();
		msg.data.userInfo.userId = SessionManager.getInstance().getUid();

		// Without user data only the uid is set, and avatar and senderName stay null.
		if (SessionManager.getInstance().getUserData() != null ) {
			msg.data.userInfo.avatar = SessionManager.getInstance().getUserData().headImgUrl;
			msg.data.userInfo.senderName = SessionManager.getInstance().getUserData().nickname;
		}

		// Gives each new message its own uuid.
		msg.data.uuid = SequenceNumberMaker.getInstance().makeUniqueId();

		return msg;
	}

	public static class UserInfo implements Serializable {

		@JSONField(name = "uid")
		public String userId;

		@JSONField(name = "sname")
		public String senderName;

		@JSONField(name = "company")
		public String company;

		@JSONField(name = "company_job")
		public String companyJob;

		@JSONField(name = "avatar")
		public String avatar;

		/**
		 * Appends a fixed suffix to the avatar value.
		 */
		public String getThumbAvatar() {
			return avatar + "@!thumb0";
		}
	}

	public static class MessageData implements Serializable {
		@JSONField(name = "mtype")
		public int messageType;

		@JSONField(name = "meeting_id")
		public long meetingId;

		@JSONField(name = "mid")
		public long messageId;

		@JSONField(name = "content")
		public String content;

		@JSONField(name = "audio_text")
		public String audioText;

		@JSONField(name = "audio_format")
		public String audioFormat;

		@JSONField(name = "audio_duration")
		public int audioDuration;

		@JSONField(name = "role_name")
		public String roleName;

		@JSONField(name = "role")
		public String role;

		@JSONField(name = "from_chatting")
		public int fromChatting;

		@JSONField(name = "createdt")
		public long createdTime;

		@JSONField(name = "user_info")
		public UserInfo userInfo = new UserInfo();

		@JSONField(name = "uuid")
		public String uuid;
	}
}
