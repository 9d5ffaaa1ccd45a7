package com.tencent.mm.ui.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.ConfigStore;

/**
 * All UI texts: one object, reached as instance, instance2 or current, whose public fields hold the
 * texts. They come from /lang/strings_<language>.properties of the language detectLanguage() reports
 * ("field=text" lines; see the header of strings_en.properties), read by refresh() and reload(), and
 * once by the static initializer so that no field is null before the app calls refresh().
 */
public final class LocaleStrings
{
	public static final LocaleStrings instance = new LocaleStrings();
	public static final LocaleStrings instance2 = instance;
	public static final LocaleStrings current = instance;

	/** Set by refresh(): "zh_CN", "zh_TW", "en", "es" or "in". */
	private static String language;
	/** Flat {iso, phoneCode, name} triples of /txt/PhoneCodes.txt, read on first use. */
	private static String[] countryTable;

	public String about, accountHintSearchFriend, accountInformation, accountUsedError,
			add2AddrBookErr, add2AddrBookSending, addMbfriend, addMembers, addMoreFriend,
			addToAddrBook, addressLabel, advice, alertNotFindSelf, alertSendFailed,
			alertSendSuccess, appSize, appTitle, audioNotAllow, authAnotherPlace, avatarCancelText,
			avatarConfirmText, avatarLabel, back, bindPhoneNeedAdjust, bindingErr, blackList,
			blacklistAddSuccess, blacklistContactConfirm, blacklistRemoveSuccess, cancelInitPrompt,
			cancelText, chatImgContent, chatRoomGroupTitle, chatVoiceContent, chatroomBlacklist,
			chatroomCreateFailed, chatroomNeedVerify, chatroomNoUser, chatroomUnavailable,
			chatroomUserInvalid, checkFlow, checkUpdate, clear, clearConfirmation, clearData,
			clearDataConfirm, clearHistory, clearHistoryConfirm, confirmDel, connectingTitle,
			contactInfo, contactVerifySendNormalMessage, contactVerifySendNormalTitle,
			contactsSearchFailNoUserTitle, copy, copyRightCn, copyRightEn, copyRightSub,
			criticalUpdateTitle, currentVersion, delete, deleteChatRoomTitle, deleteConfirmPrompt,
			deleteContact, deleteLabel, deleteRecommendMsg, deviceList, deviceListTip, dialogTitle,
			disabled, disconnectedTitle, doUpdate, done, emailNotVerify, emptyListText,
			emptyPassword, enabled, errCameraBatteryLow, errFreqLimited, exit, feedback,
			feedbackFailedErr, feedbackSuccess, female, fillNickName, fillNickNameTitle,
			fillPassword, fillPasswordHint, findFriend, flowFromTime, flowSystemSetting, footerText,
			forward, frameworkError, freqLimitError, friday, friendRecommendMsg, friendRecommendTip,
			friendRecommendTitle, friendVerify, genderLabel, generalSettings, getVerifyCodeFailed,
			getVerifyImg, gettingVersion, groupChat, hardCodeConDisNameChooseFromGroup,
			hasNewVersion, hasNoNewVersion, imageNotFound, initProgressPrefix, inputHint,
			inputMobileNumber, invalidAccountOrPassword, invalidPwdOrUsrName, inviteFriend,
			joinChatroom, justRegMicromsg, lbsVerify, loadError, loadFailed, logBtnTip, login,
			loginFailed, loginQqUin, logining, logout, logoutConfirm, logoutText, male, mbNumber,
			membersInfo, mobileBinding, mobileBindingAgreementLink, mobileBindingBindingPhoneNum,
			mobileBindingBindingSuccess, mobileBindingChooseRegion, mobileBindingDisable,
			mobileBindingDisableConfirm, mobileBindingDisableWarning, mobileBindingErrHasBinded,
			mobileBindingErrWrongFormat, mobileBindingInputPhoneNum, mobileBindingMyMobileContact,
			mobileBindingNotAgree, mobileBindingPhoneNum, mobileBindingPhoneNumHint,
			mobileBindingReadAgmt, mobileBindingReadAgmtAgree, mobileBindingRegionErr,
			mobileBindingVerifyCode, mobileBindingVerifyCodeTitle, mobileBindingVerifyErr,
			mobileBindingVerifyTip, mobileBindingYourPhoneNum, mobileFriendRecommand, mobileLabel,
			mobileLoginByCode, mobileLoginTitle, mobileSettingsTitle, mobileUnbindButton,
			mobileUnbindConfirmMsg, mobileUnbindConfirmTitle, mobileUnbindContinue,
			mobileUnbindHint, mobileUnbindTitle, modifyUserNameConfirm, modifyUserNameInvalid,
			modifyUserNameOk, modifyWeChatId, monday, moveInBl, moveOutOfBl, msgNotify,
			multiPickTitle, myAccount, myInfoTitle, needCleanDisk, needVerify, networkError,
			newPushMessageTip, newUsernameTip, newestVersion, next, nicknameLabel, noBindingMobile,
			noBindingQq, noRecommendMsg, notFilled, notNotifyDetail, notSet, noticeTitle, nullAlias,
			nullFeedbackErr, ok, okText, okWithSpace, otherError, passVerify, paste,
			pconBindMsgBinding, pleaseInputVerifyCode, plugDisNameFmsg, plugDisNameWTeam,
			plugUserNameWTeam, pluginSetting, pointsLabel, privacySettings, processing,
			profileSendInvite, programError, progressHint, qqBinding, qqBindingBinded,
			qqBindingDesc, qqBindingErrGetVerifyCodeTimeout, qqBindingErrNoUser,
			qqBindingErrQqBinded, qqBindingErrVerifyCodeUnmatch, qqBindingErrWrongPwd,
			qqBindingFillTitle, qqFriendGetInfoErr, qqFriendNoFriend, qqFriendRecommand,
			qqGroupEntry, qqPassword, readMsg, recommendMobileFriend, recommendQqFriend,
			recordErrorHint, recordStopHint, recordingHint, recv, regBtnTip, regFreqLimited,
			regMobileFormatErr, regMobileRegBadVerifyCode, region, regionEmpty, regionLabel, regist,
			registering, rejectError, remarkLabel, replyAdd, resend, saturday, save, search,
			searchByMobile, searchByQq, searchByUsername, searchContact, seeMore, select, send,
			sendImage, sendMsmVerifyCodeFail, sendTxt, sendTxtChatRoom, sendVerifyFail,
			sendingInvite, sent, setBindQqViewQqFriends, setMobileUnbindErrOneBindTypeLeft,
			setMobileViewContacts, setPersonalNameEmptyMsg, settingAccountModifyUserNameFail,
			settingLanguage, settings, sex, signature, singlePickTitle, smileyCurPageIndex,
			smileyInputerTitle, smsSendFailedHint, smsSendSuccessHint, sunday, syncingTitle,
			sysError, takePhoto, testVersion, thursday, tipAddingGroupChat, tipCreatingGroupChat,
			tone, tooOldVersion, trustedDevice, trustedDeviceAutoVerify, trustedDeviceDeleteFailed,
			trustedDeviceDeleteWarning, trustedDeviceDisableWarning, trustedDeviceGetListFailed,
			trustedDeviceLabel, trustedDeviceModifyFailed, trustedDeviceName, trustedDeviceNullName,
			trustedDeviceSetNameTip, trustedDeviceStartVerify, trustedDeviceTitle,
			trustedDeviceTrustedTip, trustedDeviceVerifyBySelf, trustedDeviceVerifyTip, tuesday,
			unbindingWaiting, unsupportImage, unsupportTips, updateRemark, uploadFailed, uploading,
			verifyCode, verifyCodeError, verifyCodeIntroduction, verifyCodeUnmatch, verifyImageHint,
			verifyMsgContent, verifying, version, versionSize, vibrate, viewMsgHistory, wait,
			wechat, wechatIdLabel, wednesday, welcome, willSupportTips, yesterday, youInvited,
			yourNameHint;

	static
	{
		refresh();
	}

	/** Reads the language chosen in the app (config key 52), else the phone's locale's, then the texts. */
	public static void refresh()
	{
		language = ConfigStore.getInstance().getString((short) 52);
		if (language.length() > 0) {
			instance.load();
			return;
		}
		String locale = getLocale();
		String country = detectCountryCode();
		if (locale.startsWith("zh")) {
			language = country.equals("TW") || country.equals("HK") || country.equals("MO") ? "zh_TW" : "zh_CN";
		} else if (locale.startsWith("es") || locale.startsWith("in")) {
			language = locale.substring(0, 2);
		} else {
			language = "en";
		}
		instance.load();
	}

	/** Called after the language picker changed the language. */
	public static void reload()
	{
		refresh();
	}

	public static String detectLanguage()
	{
		return language;
	}

	public static boolean isDefaultLanguage()
	{
		return language.equals("en");
	}

	public static boolean isSimplifiedChinese()
	{
		return matchesSimplifiedChinese(language);
	}

	public static boolean isTraditionalChinese()
	{
		return matchesTraditionalChinese(language);
	}

	public static boolean matchesSimplifiedChinese(String lang)
	{
		return "zh_CN".equals(lang);
	}

	public static boolean matchesTraditionalChinese(String lang)
	{
		return "zh_TW".equals(lang);
	}

	/** The Chinese smiley codes are the primary set. */
	public static boolean isPrimaryCodeSet()
	{
		return isSimplifiedChinese() || isTraditionalChinese();
	}

	/** The locale's ISO country, e.g. "US" for "en-US"; "" when the locale has none. */
	public static String detectCountryCode()
	{
		String locale = getLocale();
		int sep = locale.indexOf('_');
		return sep < 0 ? "" : locale.substring(sep + 1).toUpperCase();
	}

	/** "+86 China" for "CN"; an unknown code gives the first row of the table. */
	public static String getPhoneCodeLabel(String iso)
	{
		String[] table = instance.getCountryTable();
		int row = 0;
		for (int i = 0; i < table.length; i += 3) {
			if (table[i].equals(iso)) {
				row = i;
				break;
			}
		}
		return "+" + table[row + 1] + " " + table[row + 2];
	}

	public String[] getCountryTable()
	{
		if (countryTable == null) {
			Vector lines = readLines("/txt/PhoneCodes.txt");
			Vector cells = new Vector();
			for (int i = 0; i < lines.size(); i++) {
				String line = (String) lines.elementAt(i);
				int a = line.indexOf('|');
				int b = line.indexOf('|', a + 1);
				if (a > 0 && b > a && line.charAt(0) != '#') {
					cells.addElement(line.substring(0, a));
					cells.addElement(line.substring(a + 1, b));
					cells.addElement(line.substring(b + 1));
				}
			}
			String[] table = new String[cells.size()];
			cells.copyInto(table);
			countryTable = table;
		}
		return countryTable;
	}

	/** Characters of a long text shown before it is cut and "see more" is added. */
	public int getFontSize()
	{
		return 200;
	}

	public boolean isEnglish()
	{
		return isDefaultLanguage();
	}

	private static String getLocale()
	{
		String locale = System.getProperty("microedition.locale");
		return locale == null ? "" : locale.replace('-', '_');
	}

	/** The lines of a UTF-8 resource without their line ends; none if it cannot be read. */
	private static Vector readLines(String path)
	{
		Vector lines = new Vector();
		try {
			InputStream in = LocaleStrings.class.getResourceAsStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n = in.read(buf); n > 0; n = in.read(buf)) {
				out.write(buf, 0, n);
			}
			in.close();
			String text = new String(out.toByteArray(), "UTF-8");
			for (int start = 0; start < text.length();) {
				int end = text.indexOf('\n', start);
				end = end < 0 ? text.length() : end;
				String line = text.substring(start, end);
				lines.addElement(line.endsWith("\r") ? line.substring(0, line.length() - 1) : line);
				start = end + 1;
			}
		} catch (Exception e) {
			// A missing resource leaves the texts at their field names.
		}
		return lines;
	}

	/** A missing text reads as its field name. */
	private static String s(Hashtable t, String key)
	{
		String text = (String) t.get(key);
		return text == null ? key : text;
	}

	private void load()
	{
		Hashtable t = new Hashtable();
		Vector lines = readLines("/lang/strings_" + language + ".properties");
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			int sep = line.indexOf('=');
			if (sep > 0 && line.charAt(0) != '#') {
				t.put(line.substring(0, sep), line.substring(sep + 1));
			}
		}
		about = s(t, "about");
		accountHintSearchFriend = s(t, "accountHintSearchFriend");
		accountInformation = s(t, "accountInformation");
		accountUsedError = s(t, "accountUsedError");
		add2AddrBookErr = s(t, "add2AddrBookErr");
		add2AddrBookSending = s(t, "add2AddrBookSending");
		addMbfriend = s(t, "addMbfriend");
		addMembers = s(t, "addMembers");
		addMoreFriend = s(t, "addMoreFriend");
		addToAddrBook = s(t, "addToAddrBook");
		addressLabel = s(t, "addressLabel");
		advice = s(t, "advice");
		alertNotFindSelf = s(t, "alertNotFindSelf");
		alertSendFailed = s(t, "alertSendFailed");
		alertSendSuccess = s(t, "alertSendSuccess");
		appSize = s(t, "appSize");
		appTitle = s(t, "appTitle");
		audioNotAllow = s(t, "audioNotAllow");
		authAnotherPlace = s(t, "authAnotherPlace");
		avatarCancelText = s(t, "avatarCancelText");
		avatarConfirmText = s(t, "avatarConfirmText");
		avatarLabel = s(t, "avatarLabel");
		back = s(t, "back");
		bindPhoneNeedAdjust = s(t, "bindPhoneNeedAdjust");
		bindingErr = s(t, "bindingErr");
		blackList = s(t, "blackList");
		blacklistAddSuccess = s(t, "blacklistAddSuccess");
		blacklistContactConfirm = s(t, "blacklistContactConfirm");
		blacklistRemoveSuccess = s(t, "blacklistRemoveSuccess");
		cancelInitPrompt = s(t, "cancelInitPrompt");
		cancelText = s(t, "cancelText");
		chatImgContent = s(t, "chatImgContent");
		chatRoomGroupTitle = s(t, "chatRoomGroupTitle");
		chatVoiceContent = s(t, "chatVoiceContent");
		chatroomBlacklist = s(t, "chatroomBlacklist");
		chatroomCreateFailed = s(t, "chatroomCreateFailed");
		chatroomNeedVerify = s(t, "chatroomNeedVerify");
		chatroomNoUser = s(t, "chatroomNoUser");
		chatroomUnavailable = s(t, "chatroomUnavailable");
		chatroomUserInvalid = s(t, "chatroomUserInvalid");
		checkFlow = s(t, "checkFlow");
		checkUpdate = s(t, "checkUpdate");
		clear = s(t, "clear");
		clearConfirmation = s(t, "clearConfirmation");
		clearData = s(t, "clearData");
		clearDataConfirm = s(t, "clearDataConfirm");
		clearHistory = s(t, "clearHistory");
		clearHistoryConfirm = s(t, "clearHistoryConfirm");
		confirmDel = s(t, "confirmDel");
		connectingTitle = s(t, "connectingTitle");
		contactInfo = s(t, "contactInfo");
		contactVerifySendNormalMessage = s(t, "contactVerifySendNormalMessage");
		contactVerifySendNormalTitle = s(t, "contactVerifySendNormalTitle");
		contactsSearchFailNoUserTitle = s(t, "contactsSearchFailNoUserTitle");
		copy = s(t, "copy");
		copyRightCn = s(t, "copyRightCn");
		copyRightEn = s(t, "copyRightEn");
		copyRightSub = s(t, "copyRightSub");
		criticalUpdateTitle = s(t, "criticalUpdateTitle");
		currentVersion = s(t, "currentVersion");
		delete = s(t, "delete");
		deleteChatRoomTitle = s(t, "deleteChatRoomTitle");
		deleteConfirmPrompt = s(t, "deleteConfirmPrompt");
		deleteContact = s(t, "deleteContact");
		deleteLabel = s(t, "deleteLabel");
		deleteRecommendMsg = s(t, "deleteRecommendMsg");
		deviceList = s(t, "deviceList");
		deviceListTip = s(t, "deviceListTip");
		dialogTitle = s(t, "dialogTitle");
		disabled = s(t, "disabled");
		disconnectedTitle = s(t, "disconnectedTitle");
		doUpdate = s(t, "doUpdate");
		done = s(t, "done");
		emailNotVerify = s(t, "emailNotVerify");
		emptyListText = s(t, "emptyListText");
		emptyPassword = s(t, "emptyPassword");
		enabled = s(t, "enabled");
		errCameraBatteryLow = s(t, "errCameraBatteryLow");
		errFreqLimited = s(t, "errFreqLimited");
		exit = s(t, "exit");
		feedback = s(t, "feedback");
		feedbackFailedErr = s(t, "feedbackFailedErr");
		feedbackSuccess = s(t, "feedbackSuccess");
		female = s(t, "female");
		fillNickName = s(t, "fillNickName");
		fillNickNameTitle = s(t, "fillNickNameTitle");
		fillPassword = s(t, "fillPassword");
		fillPasswordHint = s(t, "fillPasswordHint");
		findFriend = s(t, "findFriend");
		flowFromTime = s(t, "flowFromTime");
		flowSystemSetting = s(t, "flowSystemSetting");
		footerText = s(t, "footerText");
		forward = s(t, "forward");
		frameworkError = s(t, "frameworkError");
		freqLimitError = s(t, "freqLimitError");
		friday = s(t, "friday");
		friendRecommendMsg = s(t, "friendRecommendMsg");
		friendRecommendTip = s(t, "friendRecommendTip");
		friendRecommendTitle = s(t, "friendRecommendTitle");
		friendVerify = s(t, "friendVerify");
		genderLabel = s(t, "genderLabel");
		generalSettings = s(t, "generalSettings");
		getVerifyCodeFailed = s(t, "getVerifyCodeFailed");
		getVerifyImg = s(t, "getVerifyImg");
		gettingVersion = s(t, "gettingVersion");
		groupChat = s(t, "groupChat");
		hardCodeConDisNameChooseFromGroup = s(t, "hardCodeConDisNameChooseFromGroup");
		hasNewVersion = s(t, "hasNewVersion");
		hasNoNewVersion = s(t, "hasNoNewVersion");
		imageNotFound = s(t, "imageNotFound");
		initProgressPrefix = s(t, "initProgressPrefix");
		inputHint = s(t, "inputHint");
		inputMobileNumber = s(t, "inputMobileNumber");
		invalidAccountOrPassword = s(t, "invalidAccountOrPassword");
		invalidPwdOrUsrName = s(t, "invalidPwdOrUsrName");
		inviteFriend = s(t, "inviteFriend");
		joinChatroom = s(t, "joinChatroom");
		justRegMicromsg = s(t, "justRegApp");
		lbsVerify = s(t, "lbsVerify");
		loadError = s(t, "loadError");
		loadFailed = s(t, "loadFailed");
		logBtnTip = s(t, "logBtnTip");
		login = s(t, "login");
		loginFailed = s(t, "loginFailed");
		loginQqUin = s(t, "loginQqUin");
		logining = s(t, "logining");
		logout = s(t, "logout");
		logoutConfirm = s(t, "logoutConfirm");
		logoutText = s(t, "logoutText");
		male = s(t, "male");
		mbNumber = s(t, "mbNumber");
		membersInfo = s(t, "membersInfo");
		mobileBinding = s(t, "mobileBinding");
		mobileBindingAgreementLink = s(t, "mobileBindingAgreementLink");
		mobileBindingBindingPhoneNum = s(t, "mobileBindingBindingPhoneNum");
		mobileBindingBindingSuccess = s(t, "mobileBindingBindingSuccess");
		mobileBindingChooseRegion = s(t, "mobileBindingChooseRegion");
		mobileBindingDisable = s(t, "mobileBindingDisable");
		mobileBindingDisableConfirm = s(t, "mobileBindingDisableConfirm");
		mobileBindingDisableWarning = s(t, "mobileBindingDisableWarning");
		mobileBindingErrHasBinded = s(t, "mobileBindingErrHasBinded");
		mobileBindingErrWrongFormat = s(t, "mobileBindingErrWrongFormat");
		mobileBindingInputPhoneNum = s(t, "mobileBindingInputPhoneNum");
		mobileBindingMyMobileContact = s(t, "mobileBindingMyMobileContact");
		mobileBindingNotAgree = s(t, "mobileBindingNotAgree");
		mobileBindingPhoneNum = s(t, "mobileBindingPhoneNum");
		mobileBindingPhoneNumHint = s(t, "mobileBindingPhoneNumHint");
		mobileBindingReadAgmt = s(t, "mobileBindingReadAgmt");
		mobileBindingReadAgmtAgree = s(t, "mobileBindingReadAgmtAgree");
		mobileBindingRegionErr = s(t, "mobileBindingRegionErr");
		mobileBindingVerifyCode = s(t, "mobileBindingVerifyCode");
		mobileBindingVerifyCodeTitle = s(t, "mobileBindingVerifyCodeTitle");
		mobileBindingVerifyErr = s(t, "mobileBindingVerifyErr");
		mobileBindingVerifyTip = s(t, "mobileBindingVerifyTip");
		mobileBindingYourPhoneNum = s(t, "mobileBindingYourPhoneNum");
		mobileFriendRecommand = s(t, "mobileFriendRecommand");
		mobileLabel = s(t, "mobileLabel");
		mobileLoginByCode = s(t, "mobileLoginByCode");
		mobileLoginTitle = s(t, "mobileLoginTitle");
		mobileSettingsTitle = s(t, "mobileSettingsTitle");
		mobileUnbindButton = s(t, "mobileUnbindButton");
		mobileUnbindConfirmMsg = s(t, "mobileUnbindConfirmMsg");
		mobileUnbindConfirmTitle = s(t, "mobileUnbindConfirmTitle");
		mobileUnbindContinue = s(t, "mobileUnbindContinue");
		mobileUnbindHint = s(t, "mobileUnbindHint");
		mobileUnbindTitle = s(t, "mobileUnbindTitle");
		modifyUserNameConfirm = s(t, "modifyUserNameConfirm");
		modifyUserNameInvalid = s(t, "modifyUserNameInvalid");
		modifyUserNameOk = s(t, "modifyUserNameOk");
		modifyWeChatId = s(t, "modifyAppId");
		monday = s(t, "monday");
		moveInBl = s(t, "moveInBl");
		moveOutOfBl = s(t, "moveOutOfBl");
		msgNotify = s(t, "msgNotify");
		multiPickTitle = s(t, "multiPickTitle");
		myAccount = s(t, "myAccount");
		myInfoTitle = s(t, "myInfoTitle");
		needCleanDisk = s(t, "needCleanDisk");
		needVerify = s(t, "needVerify");
		networkError = s(t, "networkError");
		newPushMessageTip = s(t, "newPushMessageTip");
		newUsernameTip = s(t, "newUsernameTip");
		newestVersion = s(t, "newestVersion");
		next = s(t, "next");
		nicknameLabel = s(t, "nicknameLabel");
		noBindingMobile = s(t, "noBindingMobile");
		noBindingQq = s(t, "noBindingQq");
		noRecommendMsg = s(t, "noRecommendMsg");
		notFilled = s(t, "notFilled");
		notNotifyDetail = s(t, "notNotifyDetail");
		notSet = s(t, "notSet");
		noticeTitle = s(t, "noticeTitle");
		nullAlias = s(t, "nullAlias");
		nullFeedbackErr = s(t, "nullFeedbackErr");
		ok = s(t, "ok");
		okText = s(t, "okText");
		okWithSpace = s(t, "okWithSpace");
		otherError = s(t, "otherError");
		passVerify = s(t, "passVerify");
		paste = s(t, "paste");
		pconBindMsgBinding = s(t, "pconBindMsgBinding");
		pleaseInputVerifyCode = s(t, "pleaseInputVerifyCode");
		plugDisNameFmsg = s(t, "plugDisNameFmsg");
		plugDisNameWTeam = s(t, "plugDisNameWTeam");
		plugUserNameWTeam = s(t, "plugUserNameWTeam");
		pluginSetting = s(t, "pluginSetting");
		pointsLabel = s(t, "pointsLabel");
		privacySettings = s(t, "privacySettings");
		processing = s(t, "processing");
		profileSendInvite = s(t, "profileSendInvite");
		programError = s(t, "programError");
		progressHint = s(t, "progressHint");
		qqBinding = s(t, "qqBinding");
		qqBindingBinded = s(t, "qqBindingBinded");
		qqBindingDesc = s(t, "qqBindingDesc");
		qqBindingErrGetVerifyCodeTimeout = s(t, "qqBindingErrGetVerifyCodeTimeout");
		qqBindingErrNoUser = s(t, "qqBindingErrNoUser");
		qqBindingErrQqBinded = s(t, "qqBindingErrQqBinded");
		qqBindingErrVerifyCodeUnmatch = s(t, "qqBindingErrVerifyCodeUnmatch");
		qqBindingErrWrongPwd = s(t, "qqBindingErrWrongPwd");
		qqBindingFillTitle = s(t, "qqBindingFillTitle");
		qqFriendGetInfoErr = s(t, "qqFriendGetInfoErr");
		qqFriendNoFriend = s(t, "qqFriendNoFriend");
		qqFriendRecommand = s(t, "qqFriendRecommand");
		qqGroupEntry = s(t, "qqGroupEntry");
		qqPassword = s(t, "qqPassword");
		readMsg = s(t, "readMsg");
		recommendMobileFriend = s(t, "recommendMobileFriend");
		recommendQqFriend = s(t, "recommendQqFriend");
		recordErrorHint = s(t, "recordErrorHint");
		recordStopHint = s(t, "recordStopHint");
		recordingHint = s(t, "recordingHint");
		recv = s(t, "recv");
		regBtnTip = s(t, "regBtnTip");
		regFreqLimited = s(t, "regFreqLimited");
		regMobileFormatErr = s(t, "regMobileFormatErr");
		regMobileRegBadVerifyCode = s(t, "regMobileRegBadVerifyCode");
		region = s(t, "region");
		regionEmpty = s(t, "regionEmpty");
		regionLabel = s(t, "regionLabel");
		regist = s(t, "regist");
		registering = s(t, "registering");
		rejectError = s(t, "rejectError");
		remarkLabel = s(t, "remarkLabel");
		replyAdd = s(t, "replyAdd");
		resend = s(t, "resend");
		saturday = s(t, "saturday");
		save = s(t, "save");
		search = s(t, "search");
		searchByMobile = s(t, "searchByMobile");
		searchByQq = s(t, "searchByQq");
		searchByUsername = s(t, "searchByUsername");
		searchContact = s(t, "searchContact");
		seeMore = s(t, "seeMore");
		select = s(t, "select");
		send = s(t, "send");
		sendImage = s(t, "sendImage");
		sendMsmVerifyCodeFail = s(t, "sendMsmVerifyCodeFail");
		sendTxt = s(t, "sendTxt");
		sendTxtChatRoom = s(t, "sendTxtChatRoom");
		sendVerifyFail = s(t, "sendVerifyFail");
		sendingInvite = s(t, "sendingInvite");
		sent = s(t, "sent");
		setBindQqViewQqFriends = s(t, "setBindQqViewQqFriends");
		setMobileUnbindErrOneBindTypeLeft = s(t, "setMobileUnbindErrOneBindTypeLeft");
		setMobileViewContacts = s(t, "setMobileViewContacts");
		setPersonalNameEmptyMsg = s(t, "setPersonalNameEmptyMsg");
		settingAccountModifyUserNameFail = s(t, "settingAccountModifyUserNameFail");
		settingLanguage = s(t, "settingLanguage");
		settings = s(t, "settings");
		sex = s(t, "sex");
		signature = s(t, "signature");
		singlePickTitle = s(t, "singlePickTitle");
		smileyCurPageIndex = s(t, "smileyCurPageIndex");
		smileyInputerTitle = s(t, "smileyInputerTitle");
		smsSendFailedHint = s(t, "smsSendFailedHint");
		smsSendSuccessHint = s(t, "smsSendSuccessHint");
		sunday = s(t, "sunday");
		syncingTitle = s(t, "syncingTitle");
		sysError = s(t, "sysError");
		takePhoto = s(t, "takePhoto");
		testVersion = s(t, "testVersion");
		thursday = s(t, "thursday");
		tipAddingGroupChat = s(t, "tipAddingGroupChat");
		tipCreatingGroupChat = s(t, "tipCreatingGroupChat");
		tone = s(t, "tone");
		tooOldVersion = s(t, "tooOldVersion");
		trustedDevice = s(t, "trustedDevice");
		trustedDeviceAutoVerify = s(t, "trustedDeviceAutoVerify");
		trustedDeviceDeleteFailed = s(t, "trustedDeviceDeleteFailed");
		trustedDeviceDeleteWarning = s(t, "trustedDeviceDeleteWarning");
		trustedDeviceDisableWarning = s(t, "trustedDeviceDisableWarning");
		trustedDeviceGetListFailed = s(t, "trustedDeviceGetListFailed");
		trustedDeviceLabel = s(t, "trustedDeviceLabel");
		trustedDeviceModifyFailed = s(t, "trustedDeviceModifyFailed");
		trustedDeviceName = s(t, "trustedDeviceName");
		trustedDeviceNullName = s(t, "trustedDeviceNullName");
		trustedDeviceSetNameTip = s(t, "trustedDeviceSetNameTip");
		trustedDeviceStartVerify = s(t, "trustedDeviceStartVerify");
		trustedDeviceTitle = s(t, "trustedDeviceTitle");
		trustedDeviceTrustedTip = s(t, "trustedDeviceTrustedTip");
		trustedDeviceVerifyBySelf = s(t, "trustedDeviceVerifyBySelf");
		trustedDeviceVerifyTip = s(t, "trustedDeviceVerifyTip");
		tuesday = s(t, "tuesday");
		unbindingWaiting = s(t, "unbindingWaiting");
		unsupportImage = s(t, "unsupportImage");
		unsupportTips = s(t, "unsupportTips");
		updateRemark = s(t, "updateRemark");
		uploadFailed = s(t, "uploadFailed");
		uploading = s(t, "uploading");
		verifyCode = s(t, "verifyCode");
		verifyCodeError = s(t, "verifyCodeError");
		verifyCodeIntroduction = s(t, "verifyCodeIntroduction");
		verifyCodeUnmatch = s(t, "verifyCodeUnmatch");
		verifyImageHint = s(t, "verifyImageHint");
		verifyMsgContent = s(t, "verifyMsgContent");
		verifying = s(t, "verifying");
		version = s(t, "version");
		versionSize = s(t, "versionSize");
		vibrate = s(t, "vibrate");
		viewMsgHistory = s(t, "viewMsgHistory");
		wait = s(t, "wait");
		wechat = s(t, "appName");
		wechatIdLabel = s(t, "appIdLabel");
		wednesday = s(t, "wednesday");
		welcome = s(t, "welcome");
		willSupportTips = s(t, "willSupportTips");
		yesterday = s(t, "yesterday");
		youInvited = s(t, "youInvited");
		yourNameHint = s(t, "yourNameHint");
	}
}
