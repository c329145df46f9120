/*
 * Declares a fixed table of 643 named int constants and nothing else, and no method here reads
 * them, so each value matters only to code that names a field. Every value starts with the hex
 * digits 0x7f12, and the values rise strictly from the first field to the last, so no two fields
 * share a value. Each field is a compile-time constant, so the Java compiler copies its number
 * into every class that uses it. A changed number here therefore reaches those classes only once
 * they are recompiled too.
 */
package com.valtevex.avacut.report;

/**
 * The declarations run in character-code order of their names, so every name that begins with an
 * uppercase letter sorts ahead of the lowercase ones. TUIKitERROR sorts ahead of TUIKitError
 * because 'R' comes before 'r', and TUIkit sorts after TUIKit because 'k' comes after 'K'. The
 * values rise in the same order, so a field added by hand keeps both orders only if its number
 * falls between the numbers of its two new neighbours. Since the fields are constants and all
 * differ, any mix of them can serve as case labels in one switch without a duplicate-label error.
 */
public final class R$string {
  /**
   * This first field, 0x7f120000, is a different field from
   * TUIKitErrorSVRFriendshipAccountNotFound (0x7f120093) further down despite the similar words.
   * An id compared against one of them never equals the other. From this value the next 312 fields
   * each add exactly 1, up to 0x7f120138.
   */
  public static final int TUIKirErrorSVRFriendAccountNotFoundEx = 0x7f120000;

  /**
   * Code must write ERROR here in capitals. A reference to a TUIKitErrorSDKNetResetByPeer field
   * will not compile, because the table declares no field with that spelling. The capitals also
   * place this field second, well away from the TUIKitErrorSDKNet fields that start at 0x7f120056.
   */
  public static final int TUIKitERRORSDKNetResetByPeer = 0x7f120001;

  /**
   * Like every field here it is final, so an assignment to it anywhere fails to compile. The only
   * way to change the number is to edit this line, and classes that read the old inlined value
   * keep it until they are rebuilt.
   */
  public static final int TUIKitErrorAutoLoginNeedUserSig = 0x7f120002;

  public static final int TUIKitErrorBindFaildIsBinding = 0x7f120003;

  public static final int TUIKitErrorBindFaildRegTimeout = 0x7f120004;

  public static final int TUIKitErrorCrossThread = 0x7f120005;

  public static final int TUIKitErrorDatabaseOperateFailed = 0x7f120006;

  public static final int TUIKitErrorEmptyFile = 0x7f120007;

  public static final int TUIKitErrorEnableUserStatusOnConsole = 0x7f120008;

  public static final int TUIKitErrorExpiredSessionNode = 0x7f120009;

  /**
   * Hex a is 10, so this field holds the base 0x7f120000 plus 10. It is the eleventh value of the
   * gap-free opening run, and its position among the fields matches that offset exactly. The match
   * holds only for fields up to 0x7f120138.
   */
  public static final int TUIKitErrorFileNotFound = 0x7f12000a;

  public static final int TUIKitErrorFileOpenFailed = 0x7f12000b;

  public static final int TUIKitErrorFileTooLarge = 0x7f12000c;

  public static final int TUIKitErrorFileTransAuthFailed = 0x7f12000d;

  public static final int TUIKitErrorFileTransDownloadFailed = 0x7f12000e;

  public static final int TUIKitErrorFileTransNoServer = 0x7f12000f;

  public static final int TUIKitErrorFileTransUploadFailed = 0x7f120010;

  public static final int TUIKitErrorFileTransUploadFailedNotImage = 0x7f120011;

  public static final int TUIKitErrorFriendshipProxyLocalCheckErr = 0x7f120012;

  public static final int TUIKitErrorFriendshipProxySyncedFail = 0x7f120013;

  public static final int TUIKitErrorFriendshipProxySyncing = 0x7f120014;

  public static final int TUIKitErrorGroupInvalidField = 0x7f120015;

  public static final int TUIKitErrorGroupStoreageDisabled = 0x7f120016;

  public static final int TUIKitErrorHTTPRequestFailed = 0x7f120017;

  public static final int TUIKitErrorIOOperateFaild = 0x7f120018;

  /**
   * TUIKitErrorInProcess (0x7f120019) sorts before TUIKitErrorInvalidConveration (0x7f12001a)
   * because 'P' comes before 'v'. The name below is used exactly as it is spelled; any other
   * spelling is a compile error rather than a quiet mismatch.
   */
  public static final int TUIKitErrorInProcess = 0x7f120019;

  public static final int TUIKitErrorInvalidConveration = 0x7f12001a;

  public static final int TUIKitErrorInvalidIdentifier = 0x7f12001b;

  public static final int TUIKitErrorInvalidJson = 0x7f12001c;

  public static final int TUIKitErrorInvalidMsgElem = 0x7f12001d;

  public static final int TUIKitErrorInvalidParameters = 0x7f12001e;

  public static final int TUIKitErrorInvalidSDKObject = 0x7f12001f;

  public static final int TUIKitErrorLackUGExt = 0x7f120020;

  public static final int TUIKitErrorLoadGrpInfoFailed = 0x7f120021;

  public static final int TUIKitErrorLoadMsgFailed = 0x7f120022;

  public static final int TUIKitErrorLoggedOutBeforeLoginFinished = 0x7f120023;

  public static final int TUIKitErrorLoginAuthFailed = 0x7f120024;

  public static final int TUIKitErrorLoginKickedOffByOther = 0x7f120025;

  public static final int TUIKitErrorLoginOpenMsgRspParseFailed = 0x7f120026;

  public static final int TUIKitErrorLoginOpenMsgTimeout = 0x7f120027;

  /**
   * TUIKitErrorLoginSigExpire (0x7f120028), TUIKitErrorSVRAccountUserSigExpired (0x7f12007a) and
   * TUIKitErrorUserSigExpired (0x7f120115) are three separate fields with three separate values. A
   * check written against one of them never matches either of the other two.
   */
  public static final int TUIKitErrorLoginSigExpire = 0x7f120028;

  public static final int TUIKitErrorLoginTlsRspParseFailed = 0x7f120029;

  public static final int TUIKitErrorLoginTslDecryptFailed = 0x7f12002a;

  public static final int TUIKitErrorNeverConnectAfterLaunch = 0x7f12002b;

  public static final int TUIKitErrorNoPreviousLogin = 0x7f12002c;

  public static final int TUIKitErrorNotLogin = 0x7f12002d;

  public static final int TUIKitErrorOpenBDHBase = 0x7f12002e;

  public static final int TUIKitErrorOutOfMemory = 0x7f12002f;

  public static final int TUIKitErrorPacketFailReqNoAuth = 0x7f120030;

  public static final int TUIKitErrorPacketFailReqNoNet = 0x7f120031;

  public static final int TUIKitErrorPacketFailRespNoNet = 0x7f120032;

  public static final int TUIKitErrorPacketFailRespTimeout = 0x7f120033;

  public static final int TUIKitErrorPacketFailSSOErr = 0x7f120034;

  public static final int TUIKitErrorPacketFailUnknown = 0x7f120035;

  public static final int TUIKitErrorParseResponseFaild = 0x7f120036;

  public static final int TUIKitErrorQALNoShortConneAvailable = 0x7f120037;

  public static final int TUIKitErrorReqContentAttach = 0x7f120038;

  public static final int TUIKitErrorReqFailed = 0x7f120039;

  /**
   * Both TUIKitErrorReqInvaidReq (0x7f12003a) and TUIKitErrorReqInvalidCookie (0x7f12003b) begin
   * with TUIKitErrorReqInva. The first comes earlier because 'i' sorts before 'l' at the next
   * character, and code must use each name exactly as written.
   */
  public static final int TUIKitErrorReqInvaidReq = 0x7f12003a;

  public static final int TUIKitErrorReqInvalidCookie = 0x7f12003b;

  public static final int TUIKitErrorReqInvalidSign = 0x7f12003c;

  public static final int TUIKitErrorReqKickOff = 0x7f12003d;

  /**
   * TUIKitErrorReqNoNetOnReq (0x7f12003e) and TUIKitErrorRequestNoNetOnReq (0x7f120042) are
   * distinct fields four values apart. The same holds for the OnResp/OnRsp pair and for the two
   * OnverLoaded fields, so swapping Req for Request changes which id a caller gets.
   */
  public static final int TUIKitErrorReqNoNetOnReq = 0x7f12003e;

  public static final int TUIKitErrorReqNoNetOnResp = 0x7f12003f;

  public static final int TUIKitErrorReqOnverLoaded = 0x7f120040;

  public static final int TUIKitErrorReqServiceSuspend = 0x7f120041;

  public static final int TUIKitErrorRequestNoNetOnReq = 0x7f120042;

  public static final int TUIKitErrorRequestNoNetOnRsp = 0x7f120043;

  public static final int TUIKitErrorRequestOnverLoaded = 0x7f120044;

  public static final int TUIKitErrorSDKFriendShipInvalidProfileKey = 0x7f120045;

  public static final int TUIKitErrorSDKFriendshipFriendGroupEmpty = 0x7f120046;

  public static final int TUIKitErrorSDKFriendshipInvalidAddRemark = 0x7f120047;

  public static final int TUIKitErrorSDKFriendshipInvalidAddSource = 0x7f120048;

  public static final int TUIKitErrorSDKFriendshipInvalidAddWording = 0x7f120049;

  public static final int TUIKitErrorSDKGroupInvalidFaceURL = 0x7f12004a;

  public static final int TUIKitErrorSDKGroupInvalidID = 0x7f12004b;

  public static final int TUIKitErrorSDKGroupInvalidIntroduction = 0x7f12004c;

  public static final int TUIKitErrorSDKGroupInvalidName = 0x7f12004d;

  public static final int TUIKitErrorSDKGroupInvalidNameCard = 0x7f12004e;

  public static final int TUIKitErrorSDKGroupInvalidNotification = 0x7f12004f;

  public static final int TUIKitErrorSDKGroupInviteNoMember = 0x7f120050;

  public static final int TUIKitErrorSDKGroupInviteSuperDeny = 0x7f120051;

  public static final int TUIKitErrorSDKGroupJoinPrivateGroupDeny = 0x7f120052;

  public static final int TUIKitErrorSDKGroupMemberCountLimit = 0x7f120053;

  /**
   * TUIKitErrorSDKHadInit (0x7f120054) and TUIKitErrorSDKNotInit (0x7f120068) are 0x14, or 20,
   * values apart. Their names sort apart too, so the pair does not sit side by side in the table.
   */
  public static final int TUIKitErrorSDKHadInit = 0x7f120054;

  public static final int TUIKitErrorSDKMsgKeyReqDifferRsp = 0x7f120055;

  public static final int TUIKitErrorSDKNetAllreadyConn = 0x7f120056;

  public static final int TUIKitErrorSDKNetAuthInvalid = 0x7f120057;

  public static final int TUIKitErrorSDKNetCompressFailed = 0x7f120058;

  public static final int TUIKitErrorSDKNetConnRefuse = 0x7f120059;

  public static final int TUIKitErrorSDKNetConnTimeout = 0x7f12005a;

  public static final int TUIKitErrorSDKNetConnectReset = 0x7f12005b;

  public static final int TUIKitErrorSDKNetDecodeFailed = 0x7f12005c;

  public static final int TUIKitErrorSDKNetDisconnect = 0x7f12005d;

  public static final int TUIKitErrorSDKNetEncodeFailed = 0x7f12005e;

  public static final int TUIKitErrorSDKNetFreqLimit = 0x7f12005f;

  public static final int TUIKitErrorSDKNetHostGetAddressFailed = 0x7f120060;

  public static final int TUIKitErrorSDKNetNetUnreach = 0x7f120061;

  /**
   * TUIKitErrorSDKNetSOcketInvalid (0x7f120062) sorts before TUIKitErrorSDKNetSocketNoBuff
   * (0x7f120063) because uppercase 'O' comes before lowercase 'o'. The mixed case is part of the
   * field name and must be copied as is.
   */
  public static final int TUIKitErrorSDKNetSOcketInvalid = 0x7f120062;

  public static final int TUIKitErrorSDKNetSocketNoBuff = 0x7f120063;

  public static final int TUIKitErrorSDKNetUncompressFaile = 0x7f120064;

  public static final int TUIKitErrorSDKNetWaitAckTimeut = 0x7f120065;

  public static final int TUIKitErrorSDKNetWaitInQueueTimeout = 0x7f120066;

  public static final int TUIKitErrorSDKNetWaitSendTimeout = 0x7f120067;

  public static final int TUIKitErrorSDKNotInit = 0x7f120068;

  public static final int TUIKitErrorSDKSVRSSOConnectLimit = 0x7f120069;

  public static final int TUIKitErrorSDKSVRSSOVCode = 0x7f12006a;

  /**
   * TUIKitErrorSDKnetReqCountLimit, with a lowercase n, lands after every TUIKitErrorSDKN and
   * TUIKitErrorSDKS name. Lowercase letters sort after all uppercase ones, so it takes 0x7f12006b
   * rather than a slot among the SDKNet fields.
   */
  public static final int TUIKitErrorSDKnetReqCountLimit = 0x7f12006b;

  public static final int TUIKitErrorSVRA2DownInvalid = 0x7f12006c;

  public static final int TUIKitErrorSVRA2UpInvalid = 0x7f12006d;

  public static final int TUIKitErrorSVRAccountAdminRequired = 0x7f12006e;

  public static final int TUIKitErrorSVRAccountBlackList = 0x7f12006f;

  public static final int TUIKitErrorSVRAccountCountLimit = 0x7f120070;

  public static final int TUIKitErrorSVRAccountFreqLimit = 0x7f120071;

  public static final int TUIKitErrorSVRAccountInternalError = 0x7f120072;

  public static final int TUIKitErrorSVRAccountInternalTimeout = 0x7f120073;

  public static final int TUIKitErrorSVRAccountInvalidCount = 0x7f120074;

  public static final int TUIKitErrorSVRAccountInvalidUserSig = 0x7f120075;

  public static final int TUIKitErrorSVRAccountNotFound = 0x7f120076;

  public static final int TUIKitErrorSVRAccountSecRstr = 0x7f120077;

  public static final int TUIKitErrorSVRAccountUserSigCheckFailed = 0x7f120078;

  public static final int TUIKitErrorSVRAccountUserSigEmpty = 0x7f120079;

  public static final int TUIKitErrorSVRAccountUserSigExpired = 0x7f12007a;

  public static final int TUIKitErrorSVRAccountUserSigMismatchId = 0x7f12007b;

  public static final int TUIKitErrorSVRAccountUserSigMismatchPublicKey = 0x7f12007c;

  public static final int TUIKitErrorSVRAccountUserSigMismatchSdkAppid = 0x7f12007d;

  public static final int TUIKitErrorSVRAccountUserSigPublicKeyNotFound = 0x7f12007e;

  public static final int TUIKitErrorSVRAccountUserSigSdkAppidNotFount = 0x7f12007f;

  /**
   * TUIKitErrorSVRCommomReqJsonParseFailed (0x7f120080) sorts ahead of every TUIKitErrorSVRCommon
   * field because 'm' comes before 'n'. It is the first value of that run, not the tenth.
   */
  public static final int TUIKitErrorSVRCommomReqJsonParseFailed = 0x7f120080;

  public static final int TUIKitErrorSVRCommonBodySizeLimit = 0x7f120081;

  public static final int TUIKitErrorSVRCommonExchangeAccountTimeout = 0x7f120082;

  public static final int TUIKitErrorSVRCommonIDNotAdmin = 0x7f120083;

  public static final int TUIKitErrorSVRCommonInvalidAccount = 0x7f120084;

  public static final int TUIKitErrorSVRCommonInvalidHttpUrl = 0x7f120085;

  public static final int TUIKitErrorSVRCommonInvalidIdFormat = 0x7f120086;

  public static final int TUIKitErrorSVRCommonInvalidRes = 0x7f120087;

  public static final int TUIKitErrorSVRCommonInvalidSdkappid = 0x7f120088;

  public static final int TUIKitErrorSVRCommonInvalidService = 0x7f120089;

  public static final int TUIKitErrorSVRCommonReqForbidden = 0x7f12008a;

  public static final int TUIKitErrorSVRCommonReqFreqLimit = 0x7f12008b;

  public static final int TUIKitErrorSVRCommonRequestTimeout = 0x7f12008c;

  public static final int TUIKitErrorSVRCommonRestFreqLimit = 0x7f12008d;

  public static final int TUIKitErrorSVRCommonRspJsonParseFailed = 0x7f12008e;

  public static final int TUIKitErrorSVRCommonSDkappidForbidden = 0x7f12008f;

  public static final int TUIKitErrorSVRCommonSdkappidFreqLimit = 0x7f120090;

  public static final int TUIKitErrorSVRCommonSdkappidMiss = 0x7f120091;

  public static final int TUIKitErrorSVRCommonSensitiveText = 0x7f120092;

  /**
   * From here through 0x7f1200a5 the TUIKitErrorSVRFriendship fields run without gaps: 0xa5 minus
   * 0x93 is 18, giving 19 fields. TUIkitErrorSVRFriendshipCountLimit (0x7f12011a) lies outside
   * this run because of its lowercase k.
   */
  public static final int TUIKitErrorSVRFriendshipAccountNotFound = 0x7f120093;

  public static final int TUIKitErrorSVRFriendshipAddFriendDeny = 0x7f120094;

  public static final int TUIKitErrorSVRFriendshipAddFriendSecRstr = 0x7f120095;

  public static final int TUIKitErrorSVRFriendshipAdminRequired = 0x7f120096;

  public static final int TUIKitErrorSVRFriendshipAllowTypeDenyAny = 0x7f120097;

  public static final int TUIKitErrorSVRFriendshipAllowTypeNeedConfirm = 0x7f120098;

  public static final int TUIKitErrorSVRFriendshipBlacklistLimit = 0x7f120099;

  public static final int TUIKitErrorSVRFriendshipDelFriendSecRstr = 0x7f12009a;

  public static final int TUIKitErrorSVRFriendshipGroupCountLimit = 0x7f12009b;

  public static final int TUIKitErrorSVRFriendshipInPeerBlackList = 0x7f12009c;

  public static final int TUIKitErrorSVRFriendshipInSelfBlacklist = 0x7f12009d;

  public static final int TUIKitErrorSVRFriendshipInvalidParameters = 0x7f12009e;

  public static final int TUIKitErrorSVRFriendshipInvalidSdkAppid = 0x7f12009f;

  public static final int TUIKitErrorSVRFriendshipNetTimeout = 0x7f1200a0;

  public static final int TUIKitErrorSVRFriendshipPeerFriendLimit = 0x7f1200a1;

  public static final int TUIKitErrorSVRFriendshipPendencyLimit = 0x7f1200a2;

  public static final int TUIKitErrorSVRFriendshipPendencyNotFound = 0x7f1200a3;

  public static final int TUIKitErrorSVRFriendshipSensitiveText = 0x7f1200a4;

  public static final int TUIKitErrorSVRFriendshipWriteConflict = 0x7f1200a5;

  /**
   * The TUIKitErrorSVRGroup fields run from 0x7f1200a6 to 0x7f1200c2, 29 values with no gap.
   * TUIkitErrorSVRGroupFreqLimit sits apart at 0x7f12011b for the same lowercase-k reason as the
   * friendship field.
   */
  public static final int TUIKitErrorSVRGroupAccountCountLimit = 0x7f1200a6;

  public static final int TUIKitErrorSVRGroupAccountNotFound = 0x7f1200a7;

  public static final int TUIKitErrorSVRGroupAllreadyMember = 0x7f1200a8;

  public static final int TUIKitErrorSVRGroupApiNameError = 0x7f1200a9;

  public static final int TUIKitErrorSVRGroupAvchatRoomCountLimit = 0x7f1200aa;

  public static final int TUIKitErrorSVRGroupCountLimit = 0x7f1200ab;

  public static final int TUIKitErrorSVRGroupFullMemberCount = 0x7f1200ac;

  public static final int TUIKitErrorSVRGroupGroupIdInUse = 0x7f1200ad;

  public static final int TUIKitErrorSVRGroupGroupIdUserdForSuper = 0x7f1200ae;

  public static final int TUIKitErrorSVRGroupInvalidGroupId = 0x7f1200af;

  public static final int TUIKitErrorSVRGroupInvalidId = 0x7f1200b0;

  public static final int TUIKitErrorSVRGroupInvalidReq = 0x7f1200b1;

  public static final int TUIKitErrorSVRGroupJsonParseFailed = 0x7f1200b2;

  public static final int TUIKitErrorSVRGroupMemberCountLimit = 0x7f1200b3;

  public static final int TUIKitErrorSVRGroupNotAllowRemoveMsg = 0x7f1200b4;

  public static final int TUIKitErrorSVRGroupNotAllowRevokeMsg = 0x7f1200b5;

  public static final int TUIKitErrorSVRGroupNotFound = 0x7f1200b6;

  public static final int TUIKitErrorSVRGroupPermissionDeny = 0x7f1200b7;

  public static final int TUIKitErrorSVRGroupRejectFromThirdParty = 0x7f1200b8;

  public static final int TUIKitErrorSVRGroupRemoveMsgDeny = 0x7f1200b9;

  public static final int TUIKitErrorSVRGroupReqAllreadyBeenProcessed = 0x7f1200ba;

  public static final int TUIKitErrorSVRGroupRevokeMsgDeny = 0x7f1200bb;

  public static final int TUIKitErrorSVRGroupRevokeMsgNotFound = 0x7f1200bc;

  public static final int TUIKitErrorSVRGroupRevokeMsgTimeLimit = 0x7f1200bd;

  public static final int TUIKitErrorSVRGroupRspSizeLimit = 0x7f1200be;

  public static final int TUIKitErrorSVRGroupSDkAppidDeny = 0x7f1200bf;

  public static final int TUIKitErrorSVRGroupSendMsgFreqLimit = 0x7f1200c0;

  public static final int TUIKitErrorSVRGroupShutDeny = 0x7f1200c1;

  public static final int TUIKitErrorSVRGroupSuperNotAllowQuit = 0x7f1200c2;

  public static final int TUIKitErrorSVRInitCoreFail = 0x7f1200c3;

  public static final int TUIKitErrorSVRMsgBodyNotArray = 0x7f1200c4;

  /**
   * TUIKitErrorSVRMsgBodySizeLimit (0x7f1200c5), TUIKitErrorSVRCommonBodySizeLimit (0x7f120081)
   * and TUIKitSDKMsgBodySizeLimit (0x7f120117) are three different ids. Code has to pick the one
   * it means, because their values never coincide.
   */
  public static final int TUIKitErrorSVRMsgBodySizeLimit = 0x7f1200c5;

  public static final int TUIKitErrorSVRMsgBothNotFriend = 0x7f1200c6;

  public static final int TUIKitErrorSVRMsgDelRambleInternalError = 0x7f1200c7;

  public static final int TUIKitErrorSVRMsgInPeerBlackList = 0x7f1200c8;

  public static final int TUIKitErrorSVRMsgInternalAuthFailed = 0x7f1200c9;

  public static final int TUIKitErrorSVRMsgInvalidId = 0x7f1200ca;

  public static final int TUIKitErrorSVRMsgInvalidJsonBodyFormat = 0x7f1200cb;

  public static final int TUIKitErrorSVRMsgInvalidJsonFormat = 0x7f1200cc;

  public static final int TUIKitErrorSVRMsgInvalidRand = 0x7f1200cd;

  public static final int TUIKitErrorSVRMsgInvalidSyncOtherMachine = 0x7f1200ce;

  public static final int TUIKitErrorSVRMsgInvalidTimestamp = 0x7f1200cf;

  public static final int TUIKitErrorSVRMsgInvalidToAccount = 0x7f1200d0;

  public static final int TUIKitErrorSVRMsgJsonParseFailed = 0x7f1200d1;

  public static final int TUIKitErrorSVRMsgNetError = 0x7f1200d2;

  public static final int TUIKitErrorSVRMsgNotPeerFriend = 0x7f1200d3;

  public static final int TUIKitErrorSVRMsgPkgParseFailed = 0x7f1200d4;

  public static final int TUIKitErrorSVRMsgPushDeny = 0x7f1200d5;

  /**
   * TUIKitErrorSVRMsgRevokeTimeLimit (0x7f1200d6), TUIKitErrorSVRGroupRevokeMsgTimeLimit
   * (0x7f1200bd) and TUIkitErrorRevokeTimeLimitExceed (0x7f120118) are three distinct values for
   * similarly named entries.
   */
  public static final int TUIKitErrorSVRMsgRevokeTimeLimit = 0x7f1200d6;

  public static final int TUIKitErrorSVRMsgShutupDeny = 0x7f1200d7;

  public static final int TUIKitErrorSVRMsgTimeLimit = 0x7f1200d8;

  public static final int TUIKitErrorSVRMsgToAccountCountLimit = 0x7f1200d9;

  public static final int TUIKitErrorSVRMsgToAccountNotFound = 0x7f1200da;

  public static final int TUIKitErrorSVRNoSuccessResult = 0x7f1200db;

  public static final int TUIKitErrorSVRProfileAccountMiss = 0x7f1200dc;

  public static final int TUIKitErrorSVRProfileAccountNotFound = 0x7f1200dd;

  public static final int TUIKitErrorSVRProfileAdminRequired = 0x7f1200de;

  public static final int TUIKitErrorSVRProfileInternalError = 0x7f1200df;

  public static final int TUIKitErrorSVRProfileInvalidParameters = 0x7f1200e0;

  public static final int TUIKitErrorSVRProfileInvalidValueFormat = 0x7f1200e1;

  public static final int TUIKitErrorSVRProfileReadWritePermissionRequired = 0x7f1200e2;

  public static final int TUIKitErrorSVRProfileSensitiveText = 0x7f1200e3;

  public static final int TUIKitErrorSVRProfileSizeLimit = 0x7f1200e4;

  public static final int TUIKitErrorSVRProfileTagNotFound = 0x7f1200e5;

  public static final int TUIKitErrorSVRProfileValueError = 0x7f1200e6;

  public static final int TUIKitErrorSVRRequestTimeout = 0x7f1200e7;

  public static final int TUIKitErrorSVRResAccessDeny = 0x7f1200e8;

  public static final int TUIKitErrorSVRResInvalidFileMd5 = 0x7f1200e9;

  public static final int TUIKitErrorSVRResInvalidParameters = 0x7f1200ea;

  public static final int TUIKitErrorSVRResInvalidPartMd5 = 0x7f1200eb;

  public static final int TUIKitErrorSVRResNotFound = 0x7f1200ec;

  public static final int TUIKitErrorSVRResReadFailed = 0x7f1200ed;

  public static final int TUIKitErrorSVRResSendCancel = 0x7f1200ee;

  public static final int TUIKitErrorSVRResSizeLimit = 0x7f1200ef;

  public static final int TUIKitErrorSVRResTransferTimeout = 0x7f1200f0;

  public static final int TUIKitErrorSVRSSOAppidBlackList = 0x7f1200f1;

  public static final int TUIKitErrorSVRSSOAppidWithoutUsing = 0x7f1200f2;

  public static final int TUIKitErrorSVRSSOClientClose = 0x7f1200f3;

  public static final int TUIKitErrorSVRSSOCmdBlackList = 0x7f1200f4;

  public static final int TUIKitErrorSVRSSOCookieInvalid = 0x7f1200f5;

  public static final int TUIKitErrorSVRSSOD2Expired = 0x7f1200f6;

  public static final int TUIKitErrorSVRSSOD2KeyWrong = 0x7f1200f7;

  public static final int TUIKitErrorSVRSSODisconnect = 0x7f1200f8;

  public static final int TUIKitErrorSVRSSODownTips = 0x7f1200f9;

  public static final int TUIKitErrorSVRSSOEmpeyKey = 0x7f1200fa;

  public static final int TUIKitErrorSVRSSOFreqLimit = 0x7f1200fb;

  public static final int TUIKitErrorSVRSSOIdentifierInvalid = 0x7f1200fc;

  public static final int TUIKitErrorSVRSSOMSFSDKQuit = 0x7f1200fd;

  public static final int TUIKitErrorSVRSSONoImeiAndA2 = 0x7f1200fe;

  public static final int TUIKitErrorSVRSSOOverload = 0x7f1200ff;

  public static final int TUIKitErrorSVRSSOPacketWrong = 0x7f120100;

  public static final int TUIKitErrorSVRSSOPrepaidArrears = 0x7f120101;

  public static final int TUIKitErrorSVRSSOUinInvalid = 0x7f120102;

  public static final int TUIKitErrorSVRSSOUnsupport = 0x7f120103;

  public static final int TUIKitErrorSVRSSOVCodeTimeout = 0x7f120104;

  public static final int TUIKitErrorSVRToUserInvalid = 0x7f120105;

  /**
   * TUIKitErrorSVRmsgLongPollingCountLimit follows TUIKitErrorSVRToUserInvalid because its
   * lowercase 'm' sorts after 'T'. That places it at 0x7f120106 rather than beside the other
   * TUIKitErrorSVRMsg fields, which end at 0x7f1200da.
   */
  public static final int TUIKitErrorSVRmsgLongPollingCountLimit = 0x7f120106;

  public static final int TUIKitErrorSerializeReqFaild = 0x7f120107;

  public static final int TUIKitErrorServiceNotReady = 0x7f120108;

  public static final int TUIKitErrorTLSDecrypt = 0x7f120109;

  public static final int TUIKitErrorTLSSDKInit = 0x7f12010a;

  public static final int TUIKitErrorTLSSDKNotInitialized = 0x7f12010b;

  public static final int TUIKitErrorTLSSDKRequest = 0x7f12010c;

  public static final int TUIKitErrorTLSSDKRequestTimeout = 0x7f12010d;

  public static final int TUIKitErrorTLSSDKTRANSPackageFormat = 0x7f12010e;

  public static final int TUIKitErrorTLSSDKUninit = 0x7f12010f;

  public static final int TUIKitErrorTLSSDKUserNotFound = 0x7f120110;

  public static final int TUIKitErrorTinyIdEmpty = 0x7f120111;

  public static final int TUIKitErrorUnsupporInterface = 0x7f120112;

  public static final int TUIKitErrorUnsupporInterfaceSuffix = 0x7f120113;

  public static final int TUIKitErrorUserCanceled = 0x7f120114;

  public static final int TUIKitErrorUserSigExpired = 0x7f120115;

  public static final int TUIKitErrorWifiNeedAuth = 0x7f120116;

  /**
   * TUIKitSDKMsgBodySizeLimit comes after every TUIKitError field because 'S' sorts after 'E' at
   * the seventh character. It takes 0x7f120117, the value right after TUIKitErrorWifiNeedAuth.
   */
  public static final int TUIKitSDKMsgBodySizeLimit = 0x7f120117;

  /**
   * The six TUIkit fields run from 0x7f120118 to 0x7f12011d. They come after all TUIKit names
   * because lowercase 'k' sorts after uppercase 'K'.
   */
  public static final int TUIkitErrorRevokeTimeLimitExceed = 0x7f120118;

  public static final int TUIkitErrorSVRAccountINvalidParameters = 0x7f120119;

  public static final int TUIkitErrorSVRFriendshipCountLimit = 0x7f12011a;

  public static final int TUIkitErrorSVRGroupFreqLimit = 0x7f12011b;

  public static final int TUIkitErrorSVRMsgInvalidMsgLifeTime = 0x7f12011c;

  public static final int TUIkitErrorSVRMsgNotSelfFriend = 0x7f12011d;

  /**
   * The abc_ run continues the opening sequence with no gap, from 0x7f12011e to 0x7f120138. That
   * is 0x1a plus 1, or 27 fields, and the run ends the 313 consecutive values that began at
   * 0x7f120000.
   */
  public static final int abc_action_bar_home_description = 0x7f12011e;

  public static final int abc_action_bar_up_description = 0x7f12011f;

  public static final int abc_action_menu_overflow_description = 0x7f120120;

  public static final int abc_action_mode_done = 0x7f120121;

  public static final int abc_activity_chooser_view_see_all = 0x7f120122;

  public static final int abc_activitychooserview_choose_application = 0x7f120123;

  public static final int abc_capital_off = 0x7f120124;

  public static final int abc_capital_on = 0x7f120125;

  public static final int abc_menu_alt_shortcut_label = 0x7f120126;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f120127;

  public static final int abc_menu_delete_shortcut_label = 0x7f120128;

  public static final int abc_menu_enter_shortcut_label = 0x7f120129;

  public static final int abc_menu_function_shortcut_label = 0x7f12012a;

  public static final int abc_menu_meta_shortcut_label = 0x7f12012b;

  public static final int abc_menu_shift_shortcut_label = 0x7f12012c;

  public static final int abc_menu_space_shortcut_label = 0x7f12012d;

  public static final int abc_menu_sym_shortcut_label = 0x7f12012e;

  public static final int abc_prepend_shortcut_label = 0x7f12012f;

  public static final int abc_search_hint = 0x7f120130;

  public static final int abc_searchview_description_clear = 0x7f120131;

  public static final int abc_searchview_description_query = 0x7f120132;

  public static final int abc_searchview_description_search = 0x7f120133;

  public static final int abc_searchview_description_submit = 0x7f120134;

  public static final int abc_searchview_description_voice = 0x7f120135;

  public static final int abc_shareactionprovider_share_with = 0x7f120136;

  public static final int abc_shareactionprovider_share_with_application = 0x7f120137;

  public static final int abc_toolbar_collapse_description = 0x7f120138;

  /**
   * Here the values stop being consecutive: 0x163 minus 0x138 is 0x2b, a jump of 43. From this
   * field on, a value cannot be worked out by counting fields and must be read from its own line.
   */
  public static final int action_send = 0x7f120163;

  public static final int all_images = 0x7f120174;

  public static final int app_name = 0x7f120178;

  public static final int appbar_scrolling_view_behavior = 0x7f120179;

  /**
   * The bad_feed_back_option fields are consecutive, so option_k equals 0x7f120190 plus k for k
   * from 0 to 4. For example, option_3 is 0x7f120193. That arithmetic holds only while the five
   * lines keep these exact values.
   */
  public static final int bad_feed_back_empty = 0x7f12018e;

  public static final int bad_feed_back_hint = 0x7f12018f;

  public static final int bad_feed_back_option_0 = 0x7f120190;

  public static final int bad_feed_back_option_1 = 0x7f120191;

  public static final int bad_feed_back_option_2 = 0x7f120192;

  public static final int bad_feed_back_option_3 = 0x7f120193;

  public static final int bad_feed_back_option_4 = 0x7f120194;

  public static final int bad_feed_back_submit = 0x7f120195;

  public static final int bad_feed_back_title = 0x7f120196;

  /**
   * The six billing_error fields fill 0x7f1201a1 to 0x7f1201a6 with no gap. The next field,
   * bottom_sheet_behavior, jumps to 0x7f1201ba.
   */
  public static final int billing_error_client_no_ready = 0x7f1201a1;

  public static final int billing_error_connect_play_store_timeout = 0x7f1201a2;

  public static final int billing_error_have_owned_item = 0x7f1201a3;

  public static final int billing_error_items_unavailable = 0x7f1201a4;

  public static final int billing_error_not_found_local_order = 0x7f1201a5;

  public static final int billing_error_not_owned_item = 0x7f1201a6;

  /**
   * bottom_sheet_behavior (0x7f1201ba) comes before bottomsheet_action_expand_halfway (0x7f1201bb)
   * because '_' sorts before 's' at the seventh character.
   */
  public static final int bottom_sheet_behavior = 0x7f1201ba;

  public static final int bottomsheet_action_expand_halfway = 0x7f1201bb;

  public static final int cancel = 0x7f1201c8;

  public static final int character_counter_content_description = 0x7f1201fe;

  public static final int character_counter_overflowed_content_description = 0x7f1201ff;

  public static final int character_counter_pattern = 0x7f120200;

  public static final int chip_text = 0x7f120243;

  public static final int clear_text_end_icon_content_description = 0x7f120248;

  /**
   * common_error_no_network (0x7f12028c), common_network_error (0x7f12029c), net_work_error
   * (0x7f120557) and photo_msg_no_network (0x7f12057e) are four separate fields. A caller that
   * tests for one value does not match the others.
   */
  public static final int common_error_no_network = 0x7f12028c;

  public static final int common_google_play_services_enable_button = 0x7f12028d;

  public static final int common_google_play_services_enable_text = 0x7f12028e;

  public static final int common_google_play_services_enable_title = 0x7f12028f;

  public static final int common_google_play_services_install_button = 0x7f120290;

  public static final int common_google_play_services_install_text = 0x7f120291;

  public static final int common_google_play_services_install_title = 0x7f120292;

  public static final int common_google_play_services_notification_channel_name = 0x7f120293;

  public static final int common_google_play_services_notification_ticker = 0x7f120294;

  public static final int common_google_play_services_unknown_issue = 0x7f120295;

  public static final int common_google_play_services_unsupported_text = 0x7f120296;

  public static final int common_google_play_services_update_button = 0x7f120297;

  public static final int common_google_play_services_update_text = 0x7f120298;

  public static final int common_google_play_services_update_title = 0x7f120299;

  public static final int common_google_play_services_updating_text = 0x7f12029a;

  public static final int common_google_play_services_wear_update_text = 0x7f12029b;

  public static final int common_network_error = 0x7f12029c;

  /**
   * common_ok (0x7f12029d), ok (0x7f120568), confirm (0x7f1202a3), sure (0x7f120765) and yes
   * (0x7f120838) are five distinct values. Swapping one name for another changes the id passed on.
   */
  public static final int common_ok = 0x7f12029d;

  public static final int common_open_on_phone = 0x7f12029e;

  public static final int common_signin_button_text = 0x7f12029f;

  public static final int common_signin_button_text_long = 0x7f1202a0;

  public static final int confirm = 0x7f1202a3;

  public static final int core_next_step = 0x7f1202df;

  public static final int core_permission_dialog_positive_setting_text = 0x7f1202e0;

  public static final int core_permission_dialog_title = 0x7f1202e1;

  public static final int current_version_newest = 0x7f1202e7;

  /**
   * data_parse_error (0x7f1202f0), global_error_data_parse_fail (0x7f12041d) and
   * lib_core_error_json_parse (0x7f1204b0) are three distinct ids. data_ sorts before date_
   * because 'a' comes before 'e'.
   */
  public static final int data_parse_error = 0x7f1202f0;

  /**
   * The six date_*_short values run 0x7f1202f1 to 0x7f1202f6 in name order: day, hour, minute,
   * month, second, year. That is not the order of unit length, so minute is 0x7f1202f3 and month
   * is 0x7f1202f4, while second comes later at 0x7f1202f5.
   */
  public static final int date_day_short = 0x7f1202f1;

  public static final int date_hour_short = 0x7f1202f2;

  public static final int date_minute_short = 0x7f1202f3;

  public static final int date_month_short = 0x7f1202f4;

  public static final int date_second_short = 0x7f1202f5;

  public static final int date_year_short = 0x7f1202f6;

  /**
   * date_yesterday (0x7f1202f7) and time_yesterday (0x7f12077b) are separate fields.
   */
  public static final int date_yesterday = 0x7f1202f7;

  /**
   * day, hour, minute, month and year further down are plain fields separate from the date_*_short
   * ones. day is 0x7f1202f8, one past date_yesterday, because "date" sorts before "day".
   */
  public static final int day = 0x7f1202f8;

  public static final int default_text = 0x7f1202f9;

  public static final int define_emoji = 0x7f1202fb;

  public static final int done = 0x7f12030f;

  public static final int download_without_wifi = 0x7f120312;

  public static final int error_external_storage_missing = 0x7f120326;

  public static final int error_icon_content_description = 0x7f120327;

  public static final int error_no_install_camera_app = 0x7f120329;

  public static final int error_not_open_camera = 0x7f12032a;

  public static final int error_permission_denied = 0x7f12032b;

  /**
   * The exo_controls_ fields run without a gap from 0x7f12032f to 0x7f120348, which is 0x19 plus
   * 1, or 26 fields. Any one of them can be found by adding its position in this run to
   * 0x7f12032f.
   */
  public static final int exo_controls_cc_disabled_description = 0x7f12032f;

  public static final int exo_controls_cc_enabled_description = 0x7f120330;

  public static final int exo_controls_custom_playback_speed = 0x7f120331;

  public static final int exo_controls_fastforward_description = 0x7f120332;

  public static final int exo_controls_fullscreen_enter_description = 0x7f120333;

  public static final int exo_controls_fullscreen_exit_description = 0x7f120334;

  public static final int exo_controls_hide = 0x7f120335;

  public static final int exo_controls_next_description = 0x7f120336;

  public static final int exo_controls_overflow_hide_description = 0x7f120337;

  public static final int exo_controls_overflow_show_description = 0x7f120338;

  public static final int exo_controls_pause_description = 0x7f120339;

  public static final int exo_controls_play_description = 0x7f12033a;

  public static final int exo_controls_playback_speed = 0x7f12033b;

  public static final int exo_controls_previous_description = 0x7f12033c;

  public static final int exo_controls_repeat_all_description = 0x7f12033d;

  public static final int exo_controls_repeat_off_description = 0x7f12033e;

  public static final int exo_controls_repeat_one_description = 0x7f12033f;

  public static final int exo_controls_rewind_description = 0x7f120340;

  public static final int exo_controls_seek_bar_description = 0x7f120341;

  public static final int exo_controls_settings_description = 0x7f120342;

  public static final int exo_controls_show = 0x7f120343;

  public static final int exo_controls_shuffle_off_description = 0x7f120344;

  public static final int exo_controls_shuffle_on_description = 0x7f120345;

  public static final int exo_controls_stop_description = 0x7f120346;

  public static final int exo_controls_time_placeholder = 0x7f120347;

  public static final int exo_controls_vr_description = 0x7f120348;

  /**
   * The nine exo_download_ fields fill 0x7f120349 to 0x7f120351, directly after the last
   * exo_controls_ value with no gap.
   */
  public static final int exo_download_completed = 0x7f120349;

  public static final int exo_download_description = 0x7f12034a;

  public static final int exo_download_downloading = 0x7f12034b;

  public static final int exo_download_failed = 0x7f12034c;

  public static final int exo_download_notification_channel_name = 0x7f12034d;

  public static final int exo_download_paused = 0x7f12034e;

  public static final int exo_download_paused_for_network = 0x7f12034f;

  public static final int exo_download_paused_for_wifi = 0x7f120350;

  public static final int exo_download_removing = 0x7f120351;

  public static final int exo_item_list = 0x7f120352;

  public static final int exo_track_bitrate = 0x7f120353;

  public static final int exo_track_mono = 0x7f120354;

  public static final int exo_track_resolution = 0x7f120355;

  public static final int exo_track_role_alternate = 0x7f120356;

  public static final int exo_track_role_closed_captions = 0x7f120357;

  public static final int exo_track_role_commentary = 0x7f120358;

  public static final int exo_track_role_supplementary = 0x7f120359;

  public static final int exo_track_selection_auto = 0x7f12035a;

  public static final int exo_track_selection_none = 0x7f12035b;

  public static final int exo_track_selection_title_audio = 0x7f12035c;

  public static final int exo_track_selection_title_text = 0x7f12035d;

  public static final int exo_track_selection_title_video = 0x7f12035e;

  public static final int exo_track_stereo = 0x7f12035f;

  public static final int exo_track_surround = 0x7f120360;

  /**
   * exo_track_surround (0x7f120360) comes before exo_track_surround_5_point_1 (0x7f120361) and
   * exo_track_surround_7_point_1 (0x7f120362). A shorter name sorts ahead of any longer name that
   * starts with it.
   */
  public static final int exo_track_surround_5_point_1 = 0x7f120361;

  public static final int exo_track_surround_7_point_1 = 0x7f120362;

  public static final int exo_track_unknown = 0x7f120363;

  /**
   * export_failed (0x7f120364) follows exo_track_unknown (0x7f120363) because the third character
   * 'o' of exo sorts before the 'p' of exp. exported and exposed_dropdown_menu_content_description
   * then take 0x7f120365 and 0x7f120366.
   */
  public static final int export_failed = 0x7f120364;

  public static final int exported = 0x7f120365;

  public static final int exposed_dropdown_menu_content_description = 0x7f120366;

  public static final int fab_transformation_scrim_behavior = 0x7f120367;

  public static final int fab_transformation_sheet_behavior = 0x7f120368;

  public static final int fcm_fallback_notification_channel_label = 0x7f120370;

  public static final int feed_back_complain = 0x7f120371;

  public static final int feed_back_dialog_title = 0x7f120372;

  public static final int feed_back_like = 0x7f120373;

  public static final int folder_image_count = 0x7f120383;

  public static final int follow = 0x7f120384;

  public static final int follow_following = 0x7f120387;

  public static final int format_red_word = 0x7f12038e;

  /**
   * The 16 global_ fields fill 0x7f12041a to 0x7f120429 with no gap. Within them,
   * global_loading_textN equals 0x7f12041d plus N, so text3 is 0x7f120420.
   */
  public static final int global_cancel = 0x7f12041a;

  public static final int global_empty = 0x7f12041b;

  public static final int global_err_reward_answer_no_image = 0x7f12041c;

  public static final int global_error_data_parse_fail = 0x7f12041d;

  public static final int global_loading_text1 = 0x7f12041e;

  public static final int global_loading_text2 = 0x7f12041f;

  public static final int global_loading_text3 = 0x7f120420;

  public static final int global_next = 0x7f120421;

  /**
   * global_order_type_asc and global_order_type_desc are 0x7f120422 and 0x7f120423. The
   * global_sort_type_ pair sits further on at 0x7f120427 and 0x7f120428, with quit, reload and
   * reply between them.
   */
  public static final int global_order_type_asc = 0x7f120422;

  public static final int global_order_type_desc = 0x7f120423;

  public static final int global_quit = 0x7f120424;

  public static final int global_reload = 0x7f120425;

  public static final int global_reply = 0x7f120426;

  public static final int global_sort_type_hot = 0x7f120427;

  public static final int global_sort_type_newest = 0x7f120428;

  public static final int global_unsupported_version = 0x7f120429;

  public static final int gugu_data_init_error = 0x7f12046a;

  public static final int gugu_image_cut = 0x7f12046b;

  public static final int gugu_no_more = 0x7f12046c;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f120474;

  public static final int hour = 0x7f12047e;

  public static final int icon_content_description = 0x7f120482;

  public static final int image_cut_title = 0x7f120483;

  public static final int image_edit_title = 0x7f120484;

  public static final int image_preview_select = 0x7f120485;

  /**
   * image_selector_complete (0x7f120486) precedes image_selector_complete_progress (0x7f120487)
   * because a name sorts before any longer name that extends it.
   */
  public static final int image_selector_complete = 0x7f120486;

  public static final int image_selector_complete_progress = 0x7f120487;

  public static final int image_selector_title = 0x7f120488;

  public static final int input_text_illegal = 0x7f12048c;

  public static final int item_view_role_description = 0x7f120492;

  public static final int lib_core_error_default = 0x7f1204af;

  public static final int lib_core_error_json_parse = 0x7f1204b0;

  public static final int lib_core_error_unknown = 0x7f1204b1;

  /**
   * The ten library_emoji_ fields run 0x7f1204b2 to 0x7f1204bb. lib_core_ names come first because
   * '_' sorts before 'r' in "libr".
   */
  public static final int library_emoji_author = 0x7f1204b2;

  public static final int library_emoji_isOpenSource = 0x7f1204b3;

  public static final int library_emoji_libraryDescription = 0x7f1204b4;

  public static final int library_emoji_libraryName = 0x7f1204b5;

  public static final int library_emoji_libraryVersion = 0x7f1204b6;

  public static final int library_emoji_libraryWebsite = 0x7f1204b7;

  public static final int library_emoji_licenseId = 0x7f1204b8;

  public static final int library_emoji_owner = 0x7f1204b9;

  public static final int library_emoji_repositoryLink = 0x7f1204ba;

  public static final int library_emoji_year = 0x7f1204bb;

  /**
   * loader_loading (0x7f1204cb) sorts before loading_fail_btn_reload_again and
   * local_media_all_picture. "load" sorts before "loca" because 'd' comes before 'c'? No: 'a' at
   * the third character comes before 'c', so both load names precede local.
   */
  public static final int loader_loading = 0x7f1204cb;

  public static final int loading_fail_btn_reload_again = 0x7f1204cc;

  public static final int loading_fail_btn_retry = 0x7f1204cd;

  public static final int local_media_all_picture = 0x7f1204ce;

  /**
   * The 20 material_ fields run from 0x7f1204dc to 0x7f1204ef with no gap, which is 0x13 plus 1.
   */
  public static final int material_clock_display_divider = 0x7f1204dc;

  public static final int material_clock_toggle_content_description = 0x7f1204dd;

  public static final int material_hour_selection = 0x7f1204de;

  public static final int material_hour_suffix = 0x7f1204df;

  public static final int material_minute_selection = 0x7f1204e0;

  public static final int material_minute_suffix = 0x7f1204e1;

  public static final int material_motion_easing_accelerated = 0x7f1204e2;

  public static final int material_motion_easing_decelerated = 0x7f1204e3;

  public static final int material_motion_easing_emphasized = 0x7f1204e4;

  public static final int material_motion_easing_linear = 0x7f1204e5;

  public static final int material_motion_easing_standard = 0x7f1204e6;

  public static final int material_slider_range_end = 0x7f1204e7;

  public static final int material_slider_range_start = 0x7f1204e8;

  public static final int material_timepicker_am = 0x7f1204e9;

  public static final int material_timepicker_clock_mode_description = 0x7f1204ea;

  public static final int material_timepicker_hour = 0x7f1204eb;

  public static final int material_timepicker_minute = 0x7f1204ec;

  public static final int material_timepicker_pm = 0x7f1204ed;

  public static final int material_timepicker_select_time = 0x7f1204ee;

  public static final int material_timepicker_text_input_mode_description = 0x7f1204ef;

  public static final int minute = 0x7f120519;

  public static final int month = 0x7f12052a;

  public static final int msg_unblock_user = 0x7f120530;

  /**
   * The mtrl_ fields span 0x7f120531 to 0x7f120553 with no gap, which is 0x22 plus 1, or 35
   * fields. msg_unblock_user comes first because "ms" sorts before "mt".
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f120531;

  public static final int mtrl_chip_close_icon_content_description = 0x7f120532;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f120533;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f120534;

  public static final int mtrl_picker_a11y_next_month = 0x7f120535;

  public static final int mtrl_picker_a11y_prev_month = 0x7f120536;

  public static final int mtrl_picker_announce_current_selection = 0x7f120537;

  public static final int mtrl_picker_cancel = 0x7f120538;

  public static final int mtrl_picker_confirm = 0x7f120539;

  public static final int mtrl_picker_date_header_selected = 0x7f12053a;

  public static final int mtrl_picker_date_header_title = 0x7f12053b;

  public static final int mtrl_picker_date_header_unselected = 0x7f12053c;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f12053d;

  public static final int mtrl_picker_invalid_format = 0x7f12053e;

  public static final int mtrl_picker_invalid_format_example = 0x7f12053f;

  public static final int mtrl_picker_invalid_format_use = 0x7f120540;

  public static final int mtrl_picker_invalid_range = 0x7f120541;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f120542;

  public static final int mtrl_picker_out_of_range = 0x7f120543;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f120544;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f120545;

  public static final int mtrl_picker_range_header_selected = 0x7f120546;

  public static final int mtrl_picker_range_header_title = 0x7f120547;

  public static final int mtrl_picker_range_header_unselected = 0x7f120548;

  public static final int mtrl_picker_save = 0x7f120549;

  public static final int mtrl_picker_text_input_date_hint = 0x7f12054a;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f12054b;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f12054c;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f12054d;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f12054e;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f12054f;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f120550;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f120551;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f120552;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f120553;

  public static final int net_work_error = 0x7f120557;

  public static final int no = 0x7f12055d;

  public static final int ok = 0x7f120568;

  public static final int open_file_tips = 0x7f12056b;

  public static final int password_toggle_content_description = 0x7f12056f;

  /**
   * The four path_password_ fields take 0x7f120570 to 0x7f120573, directly after
   * password_toggle_content_description at 0x7f12056f.
   */
  public static final int path_password_eye = 0x7f120570;

  public static final int path_password_eye_mask_strike_through = 0x7f120571;

  public static final int path_password_eye_mask_visible = 0x7f120572;

  public static final int path_password_strike_through = 0x7f120573;

  public static final int permission_agree = 0x7f120574;

  public static final int permission_no_camera = 0x7f120576;

  public static final int permission_reject = 0x7f120577;

  public static final int permission_storage_msg = 0x7f120578;

  public static final int permission_storage_title = 0x7f120579;

  public static final int photo_error_no_enough_store_space = 0x7f12057b;

  public static final int photo_error_no_permission_of_camera = 0x7f12057c;

  public static final int photo_error_open_camera_fail = 0x7f12057d;

  public static final int photo_msg_no_network = 0x7f12057e;

  public static final int photo_select_picture = 0x7f12057f;

  public static final int player_play_go_on = 0x7f120591;

  public static final int player_wifi_desc = 0x7f120592;

  public static final int post_detail_comment_format = 0x7f1205cc;

  public static final int post_detail_video_loading = 0x7f1205cd;

  public static final int preview_count = 0x7f1205cf;

  public static final int preview_image_count = 0x7f1205d0;

  /**
   * refresh_finish (0x7f120611) sorts before refreshing (0x7f120613) because '_' comes before 'i'
   * after "refresh". The values still differ by 2, not 1.
   */
  public static final int refresh_finish = 0x7f120611;

  public static final int refreshing = 0x7f120613;

  public static final int report_reason_formatter = 0x7f12062c;

  public static final int report_reason_hint = 0x7f12062d;

  public static final int report_reason_image_notice = 0x7f12062e;

  public static final int report_reason_image_tip = 0x7f12062f;

  public static final int report_reason_notice = 0x7f120630;

  /**
   * report_reason_type_k equals 0x7f120631 plus k for k from 0 to 8, so type_5 is 0x7f120636 and
   * type_8 is 0x7f120639. report_reason_type_not_select takes the next value, 0x7f12063a, because
   * letters sort after digits.
   */
  public static final int report_reason_type_0 = 0x7f120631;

  public static final int report_reason_type_1 = 0x7f120632;

  public static final int report_reason_type_2 = 0x7f120633;

  public static final int report_reason_type_3 = 0x7f120634;

  public static final int report_reason_type_4 = 0x7f120635;

  public static final int report_reason_type_5 = 0x7f120636;

  public static final int report_reason_type_6 = 0x7f120637;

  public static final int report_reason_type_7 = 0x7f120638;

  public static final int report_reason_type_8 = 0x7f120639;

  public static final int report_reason_type_not_select = 0x7f12063a;

  public static final int report_submit = 0x7f12063b;

  public static final int report_success = 0x7f12063c;

  public static final int report_title = 0x7f12063d;

  public static final int report_type_notice = 0x7f12063e;

  public static final int save = 0x7f12064b;

  public static final int search_menu_title = 0x7f120656;

  /**
   * select_complete and select_limit (0x7f120658, 0x7f120659) come before selector_title
   * (0x7f12065a) because '_' sorts before 'o'.
   */
  public static final int select_complete = 0x7f120658;

  public static final int select_limit = 0x7f120659;

  public static final int selector_title = 0x7f12065a;

  public static final int setting = 0x7f120667;

  public static final int setting_fail = 0x7f12068b;

  public static final int setting_success = 0x7f12068c;

  /**
   * The six share_title_ fields are consecutive from 0x7f120690 to 0x7f120695, in name order.
   */
  public static final int share_title_discord = 0x7f120690;

  public static final int share_title_facebook = 0x7f120691;

  public static final int share_title_instagram = 0x7f120692;

  public static final int share_title_more = 0x7f120693;

  public static final int share_title_tiktok = 0x7f120694;

  public static final int share_title_twitter = 0x7f120695;

  /**
   * The ten shopping_ fields fill 0x7f120698 to 0x7f1206a1 with no gap. The history status and
   * toast names sort among them by name, not by the order a purchase goes through.
   */
  public static final int shopping_error_delivered = 0x7f120698;

  public static final int shopping_error_pay_fail = 0x7f120699;

  public static final int shopping_history_status_deliver_fail = 0x7f12069a;

  public static final int shopping_history_status_delivered = 0x7f12069b;

  public static final int shopping_history_status_delivering = 0x7f12069c;

  public static final int shopping_success_purchase = 0x7f12069d;

  public static final int shopping_title_history = 0x7f12069e;

  public static final int shopping_toast_deliver_error = 0x7f12069f;

  public static final int shopping_toast_delivering = 0x7f1206a0;

  public static final int shopping_toast_pay_success = 0x7f1206a1;

  public static final int stateful_msg_try_again = 0x7f120759;

  public static final int stateful_nothing_found = 0x7f12075a;

  public static final int status_bar_notification_info_overflow = 0x7f12075b;

  /**
   * storage_format_gb is 0x7f120760 and storage_format_mb is 0x7f120761; gb comes first by name
   * only.
   */
  public static final int storage_format_gb = 0x7f120760;

  public static final int storage_format_mb = 0x7f120761;

  public static final int storage_not_enough = 0x7f120762;

  public static final int sure = 0x7f120765;

  public static final int text_mobile_network_loading = 0x7f120772;

  /**
   * The three time_ fields run 0x7f120779 to 0x7f12077b, separate from the date_ fields at
   * 0x7f1202f1 and up.
   */
  public static final int time_count_down = 0x7f120779;

  public static final int time_just_now = 0x7f12077a;

  public static final int time_yesterday = 0x7f12077b;

  public static final int user_ava_upload_illegal = 0x7f120799;

  public static final int user_blocked = 0x7f12079c;

  /**
   * The three video_works_video_type_ fields are consecutive from 0x7f1207c1 to 0x7f1207c3.
   */
  public static final int video_works_video_type_all = 0x7f1207c1;

  public static final int video_works_video_type_start_fresh = 0x7f1207c2;

  public static final int video_works_video_type_template_used = 0x7f1207c3;

  public static final int year = 0x7f120837;

  /**
   * This last field holds the largest value, 0x7f120838. That is 0x838, or 2104, above the first
   * value, yet the table has only 643 fields, so most numbers in the range belong to no field
   * here.
   */
  public static final int yes = 0x7f120838;

  /**
   * Being private and empty, this constructor lets no code outside the class create an instance.
   * Every field is static, so reading one never needs an object.
   */
  private R$string() {}
}
