/*
 * Maps 1498 names to fixed int ids, with no methods, no lookup by string and no mutable state, so
 * a caller reads a field and gets its number. Most fields carry a literal value, which makes each
 * a compile-time constant that the Java compiler copies into every class that reads it.
 * Fifty-eight fields are declared blank and receive their value in the static block at the end, so
 * reads of those go through this class at run time and trigger its initialization first. Read in
 * declaration order, the ids climb from 2131886080 to 2131888206, following the ASCII order of the
 * names and leaving holes where no field claims a number.
 */
package com.valtevex.avacut.character;

/**
 * Declared final, with only static members and a private constructor, so it can be neither
 * subclassed nor instantiated and serves purely as a namespace for the ids. The dollar sign is an
 * ordinary identifier character in Java, so other source files name this class as R$string.
 */
public final class R$string {
  /**
   * Opens an unbroken run. The 286 declarations from here through TUIkitErrorSVRMsgNotSelfFriend
   * span 2131886080 to 2131886365, which is 285 steps for 286 fields, so each id in the run is
   * exactly one more than the field above it. Every field in the run has a literal value, so the
   * number is inlined into callers. If these values are ever renumbered, every class that reads
   * them must be recompiled or it keeps the old ids.
   */
  public static final int TUIKirErrorSVRFriendAccountNotFoundEx = 2131886080;

  /**
   * Sits after TUIKirError... because 'r' (0x72) sorts before 't' (0x74). It also sits before
   * every TUIKitError... name because the uppercase 'R' here (0x52) sorts before lowercase 'r'.
   * Its id is 2131886081, one step past the first field.
   */
  public static final int TUIKitERRORSDKNetResetByPeer = 2131886081;

  /**
   * The Error family starts here at 2131886082. From this line on, the names differ only after the
   * shared prefix, so the alphabetical tail alone decides each field's position and number.
   */
  public static final int TUIKitErrorAutoLoginNeedUserSig = 2131886082;

  public static final int TUIKitErrorBindFaildIsBinding = 2131886083;

  public static final int TUIKitErrorBindFaildRegTimeout = 2131886084;

  public static final int TUIKitErrorCrossThread = 2131886085;

  public static final int TUIKitErrorDatabaseOperateFailed = 2131886086;

  public static final int TUIKitErrorEmptyFile = 2131886087;

  public static final int TUIKitErrorEnableUserStatusOnConsole = 2131886088;

  public static final int TUIKitErrorExpiredSessionNode = 2131886089;

  public static final int TUIKitErrorFileNotFound = 2131886090;

  public static final int TUIKitErrorFileOpenFailed = 2131886091;

  public static final int TUIKitErrorFileTooLarge = 2131886092;

  public static final int TUIKitErrorFileTransAuthFailed = 2131886093;

  public static final int TUIKitErrorFileTransDownloadFailed = 2131886094;

  public static final int TUIKitErrorFileTransNoServer = 2131886095;

  public static final int TUIKitErrorFileTransUploadFailed = 2131886096;

  public static final int TUIKitErrorFileTransUploadFailedNotImage = 2131886097;

  public static final int TUIKitErrorFriendshipProxyLocalCheckErr = 2131886098;

  public static final int TUIKitErrorFriendshipProxySyncedFail = 2131886099;

  public static final int TUIKitErrorFriendshipProxySyncing = 2131886100;

  public static final int TUIKitErrorGroupInvalidField = 2131886101;

  public static final int TUIKitErrorGroupStoreageDisabled = 2131886102;

  public static final int TUIKitErrorHTTPRequestFailed = 2131886103;

  public static final int TUIKitErrorIOOperateFaild = 2131886104;

  /**
   * The id 2131886105 falls mid-run. Fields in this stretch are independent int slots: none refers
   * to another, so deleting or reordering one declaration leaves the other literals unchanged,
   * though the neat plus-one pattern would then have a hole.
   */
  public static final int TUIKitErrorInProcess = 2131886105;

  public static final int TUIKitErrorInvalidConveration = 2131886106;

  public static final int TUIKitErrorInvalidIdentifier = 2131886107;

  public static final int TUIKitErrorInvalidJson = 2131886108;

  public static final int TUIKitErrorInvalidMsgElem = 2131886109;

  public static final int TUIKitErrorInvalidParameters = 2131886110;

  public static final int TUIKitErrorInvalidSDKObject = 2131886111;

  public static final int TUIKitErrorLackUGExt = 2131886112;

  public static final int TUIKitErrorLoadGrpInfoFailed = 2131886113;

  public static final int TUIKitErrorLoadMsgFailed = 2131886114;

  public static final int TUIKitErrorLoggedOutBeforeLoginFinished = 2131886115;

  public static final int TUIKitErrorLoginAuthFailed = 2131886116;

  public static final int TUIKitErrorLoginKickedOffByOther = 2131886117;

  public static final int TUIKitErrorLoginOpenMsgRspParseFailed = 2131886118;

  public static final int TUIKitErrorLoginOpenMsgTimeout = 2131886119;

  public static final int TUIKitErrorLoginSigExpire = 2131886120;

  public static final int TUIKitErrorLoginTlsRspParseFailed = 2131886121;

  public static final int TUIKitErrorLoginTslDecryptFailed = 2131886122;

  public static final int TUIKitErrorNeverConnectAfterLaunch = 2131886123;

  public static final int TUIKitErrorNoPreviousLogin = 2131886124;

  public static final int TUIKitErrorNotLogin = 2131886125;

  public static final int TUIKitErrorOpenBDHBase = 2131886126;

  public static final int TUIKitErrorOutOfMemory = 2131886127;

  public static final int TUIKitErrorPacketFailReqNoAuth = 2131886128;

  public static final int TUIKitErrorPacketFailReqNoNet = 2131886129;

  public static final int TUIKitErrorPacketFailRespNoNet = 2131886130;

  public static final int TUIKitErrorPacketFailRespTimeout = 2131886131;

  public static final int TUIKitErrorPacketFailSSOErr = 2131886132;

  public static final int TUIKitErrorPacketFailUnknown = 2131886133;

  public static final int TUIKitErrorParseResponseFaild = 2131886134;

  public static final int TUIKitErrorQALNoShortConneAvailable = 2131886135;

  public static final int TUIKitErrorReqContentAttach = 2131886136;

  /**
   * ReqFailed at 2131886137 and the Req... fields around it are separate from the Request...
   * fields a few lines down. Names that differ only in spelling, such as ReqNoNetOnReq
   * (2131886142) and RequestNoNetOnReq (2131886146), are distinct fields with distinct numbers, so
   * picking the neighbouring spelling yields a different id.
   */
  public static final int TUIKitErrorReqFailed = 2131886137;

  public static final int TUIKitErrorReqInvaidReq = 2131886138;

  public static final int TUIKitErrorReqInvalidCookie = 2131886139;

  public static final int TUIKitErrorReqInvalidSign = 2131886140;

  public static final int TUIKitErrorReqKickOff = 2131886141;

  public static final int TUIKitErrorReqNoNetOnReq = 2131886142;

  public static final int TUIKitErrorReqNoNetOnResp = 2131886143;

  public static final int TUIKitErrorReqOnverLoaded = 2131886144;

  public static final int TUIKitErrorReqServiceSuspend = 2131886145;

  public static final int TUIKitErrorRequestNoNetOnReq = 2131886146;

  public static final int TUIKitErrorRequestNoNetOnRsp = 2131886147;

  public static final int TUIKitErrorRequestOnverLoaded = 2131886148;

  /**
   * Entries with the SDK prefix start here at 2131886149 and run through SDKnetReqCountLimit at
   * 2131886187. That is 39 fields in 38 steps, still contiguous.
   */
  public static final int TUIKitErrorSDKFriendShipInvalidProfileKey = 2131886149;

  public static final int TUIKitErrorSDKFriendshipFriendGroupEmpty = 2131886150;

  public static final int TUIKitErrorSDKFriendshipInvalidAddRemark = 2131886151;

  public static final int TUIKitErrorSDKFriendshipInvalidAddSource = 2131886152;

  public static final int TUIKitErrorSDKFriendshipInvalidAddWording = 2131886153;

  public static final int TUIKitErrorSDKGroupInvalidFaceURL = 2131886154;

  public static final int TUIKitErrorSDKGroupInvalidID = 2131886155;

  public static final int TUIKitErrorSDKGroupInvalidIntroduction = 2131886156;

  public static final int TUIKitErrorSDKGroupInvalidName = 2131886157;

  public static final int TUIKitErrorSDKGroupInvalidNameCard = 2131886158;

  public static final int TUIKitErrorSDKGroupInvalidNotification = 2131886159;

  public static final int TUIKitErrorSDKGroupInviteNoMember = 2131886160;

  public static final int TUIKitErrorSDKGroupInviteSuperDeny = 2131886161;

  public static final int TUIKitErrorSDKGroupJoinPrivateGroupDeny = 2131886162;

  public static final int TUIKitErrorSDKGroupMemberCountLimit = 2131886163;

  public static final int TUIKitErrorSDKHadInit = 2131886164;

  public static final int TUIKitErrorSDKMsgKeyReqDifferRsp = 2131886165;

  public static final int TUIKitErrorSDKNetAllreadyConn = 2131886166;

  public static final int TUIKitErrorSDKNetAuthInvalid = 2131886167;

  public static final int TUIKitErrorSDKNetCompressFailed = 2131886168;

  public static final int TUIKitErrorSDKNetConnRefuse = 2131886169;

  public static final int TUIKitErrorSDKNetConnTimeout = 2131886170;

  public static final int TUIKitErrorSDKNetConnectReset = 2131886171;

  public static final int TUIKitErrorSDKNetDecodeFailed = 2131886172;

  public static final int TUIKitErrorSDKNetDisconnect = 2131886173;

  public static final int TUIKitErrorSDKNetEncodeFailed = 2131886174;

  public static final int TUIKitErrorSDKNetFreqLimit = 2131886175;

  public static final int TUIKitErrorSDKNetHostGetAddressFailed = 2131886176;

  public static final int TUIKitErrorSDKNetNetUnreach = 2131886177;

  public static final int TUIKitErrorSDKNetSOcketInvalid = 2131886178;

  public static final int TUIKitErrorSDKNetSocketNoBuff = 2131886179;

  public static final int TUIKitErrorSDKNetUncompressFaile = 2131886180;

  public static final int TUIKitErrorSDKNetWaitAckTimeut = 2131886181;

  public static final int TUIKitErrorSDKNetWaitInQueueTimeout = 2131886182;

  public static final int TUIKitErrorSDKNetWaitSendTimeout = 2131886183;

  /**
   * SDKNotInit (2131886184) precedes SDKSVRSSO... (2131886185) because 'N' (0x4E) sorts before 'S'
   * (0x53). This shows that capital letters inside the name drive the placement just as the
   * leading letters do.
   */
  public static final int TUIKitErrorSDKNotInit = 2131886184;

  public static final int TUIKitErrorSDKSVRSSOConnectLimit = 2131886185;

  public static final int TUIKitErrorSDKSVRSSOVCode = 2131886186;

  /**
   * The lowercase 'n' in SDKnet (0x6E) sorts after every uppercase letter, so this field lands
   * after SDKSVRSSOVCode at 2131886186 rather than beside the other SDKNet... names. Its id is
   * 2131886187.
   */
  public static final int TUIKitErrorSDKnetReqCountLimit = 2131886187;

  /**
   * The SVR names begin here at 2131886188 and take up most of the remaining run. They are grouped
   * by the word after SVR (Account, Common, Friendship, Group, Msg, Profile, Res, SSO) only
   * because that word is the next sort key, not through any structure in the code.
   */
  public static final int TUIKitErrorSVRA2DownInvalid = 2131886188;

  public static final int TUIKitErrorSVRA2UpInvalid = 2131886189;

  public static final int TUIKitErrorSVRAccountAdminRequired = 2131886190;

  public static final int TUIKitErrorSVRAccountBlackList = 2131886191;

  public static final int TUIKitErrorSVRAccountCountLimit = 2131886192;

  public static final int TUIKitErrorSVRAccountFreqLimit = 2131886193;

  public static final int TUIKitErrorSVRAccountInternalError = 2131886194;

  public static final int TUIKitErrorSVRAccountInternalTimeout = 2131886195;

  public static final int TUIKitErrorSVRAccountInvalidCount = 2131886196;

  public static final int TUIKitErrorSVRAccountInvalidUserSig = 2131886197;

  public static final int TUIKitErrorSVRAccountNotFound = 2131886198;

  public static final int TUIKitErrorSVRAccountSecRstr = 2131886199;

  public static final int TUIKitErrorSVRAccountUserSigCheckFailed = 2131886200;

  public static final int TUIKitErrorSVRAccountUserSigEmpty = 2131886201;

  public static final int TUIKitErrorSVRAccountUserSigExpired = 2131886202;

  public static final int TUIKitErrorSVRAccountUserSigMismatchId = 2131886203;

  public static final int TUIKitErrorSVRAccountUserSigMismatchPublicKey = 2131886204;

  public static final int TUIKitErrorSVRAccountUserSigMismatchSdkAppid = 2131886205;

  public static final int TUIKitErrorSVRAccountUserSigPublicKeyNotFound = 2131886206;

  public static final int TUIKitErrorSVRAccountUserSigSdkAppidNotFount = 2131886207;

  public static final int TUIKitErrorSVRCommomReqJsonParseFailed = 2131886208;

  public static final int TUIKitErrorSVRCommonBodySizeLimit = 2131886209;

  public static final int TUIKitErrorSVRCommonExchangeAccountTimeout = 2131886210;

  public static final int TUIKitErrorSVRCommonIDNotAdmin = 2131886211;

  public static final int TUIKitErrorSVRCommonInvalidAccount = 2131886212;

  public static final int TUIKitErrorSVRCommonInvalidHttpUrl = 2131886213;

  public static final int TUIKitErrorSVRCommonInvalidIdFormat = 2131886214;

  public static final int TUIKitErrorSVRCommonInvalidRes = 2131886215;

  public static final int TUIKitErrorSVRCommonInvalidSdkappid = 2131886216;

  public static final int TUIKitErrorSVRCommonInvalidService = 2131886217;

  public static final int TUIKitErrorSVRCommonReqForbidden = 2131886218;

  public static final int TUIKitErrorSVRCommonReqFreqLimit = 2131886219;

  public static final int TUIKitErrorSVRCommonRequestTimeout = 2131886220;

  public static final int TUIKitErrorSVRCommonRestFreqLimit = 2131886221;

  public static final int TUIKitErrorSVRCommonRspJsonParseFailed = 2131886222;

  public static final int TUIKitErrorSVRCommonSDkappidForbidden = 2131886223;

  public static final int TUIKitErrorSVRCommonSdkappidFreqLimit = 2131886224;

  public static final int TUIKitErrorSVRCommonSdkappidMiss = 2131886225;

  public static final int TUIKitErrorSVRCommonSensitiveText = 2131886226;

  /**
   * Not the same field as TUIKirErrorSVRFriendAccountNotFoundEx at 2131886080. The two names
   * differ in prefix and wording and hold numbers 147 apart, so code that looks up one cannot
   * reach the other.
   */
  public static final int TUIKitErrorSVRFriendshipAccountNotFound = 2131886227;

  public static final int TUIKitErrorSVRFriendshipAddFriendDeny = 2131886228;

  public static final int TUIKitErrorSVRFriendshipAddFriendSecRstr = 2131886229;

  public static final int TUIKitErrorSVRFriendshipAdminRequired = 2131886230;

  public static final int TUIKitErrorSVRFriendshipAllowTypeDenyAny = 2131886231;

  public static final int TUIKitErrorSVRFriendshipAllowTypeNeedConfirm = 2131886232;

  public static final int TUIKitErrorSVRFriendshipBlacklistLimit = 2131886233;

  public static final int TUIKitErrorSVRFriendshipDelFriendSecRstr = 2131886234;

  public static final int TUIKitErrorSVRFriendshipGroupCountLimit = 2131886235;

  public static final int TUIKitErrorSVRFriendshipInPeerBlackList = 2131886236;

  public static final int TUIKitErrorSVRFriendshipInSelfBlacklist = 2131886237;

  public static final int TUIKitErrorSVRFriendshipInvalidParameters = 2131886238;

  public static final int TUIKitErrorSVRFriendshipInvalidSdkAppid = 2131886239;

  public static final int TUIKitErrorSVRFriendshipNetTimeout = 2131886240;

  public static final int TUIKitErrorSVRFriendshipPeerFriendLimit = 2131886241;

  public static final int TUIKitErrorSVRFriendshipPendencyLimit = 2131886242;

  public static final int TUIKitErrorSVRFriendshipPendencyNotFound = 2131886243;

  public static final int TUIKitErrorSVRFriendshipSensitiveText = 2131886244;

  public static final int TUIKitErrorSVRFriendshipWriteConflict = 2131886245;

  public static final int TUIKitErrorSVRGroupAccountCountLimit = 2131886246;

  public static final int TUIKitErrorSVRGroupAccountNotFound = 2131886247;

  public static final int TUIKitErrorSVRGroupAllreadyMember = 2131886248;

  public static final int TUIKitErrorSVRGroupApiNameError = 2131886249;

  public static final int TUIKitErrorSVRGroupAvchatRoomCountLimit = 2131886250;

  public static final int TUIKitErrorSVRGroupCountLimit = 2131886251;

  public static final int TUIKitErrorSVRGroupFullMemberCount = 2131886252;

  public static final int TUIKitErrorSVRGroupGroupIdInUse = 2131886253;

  public static final int TUIKitErrorSVRGroupGroupIdUserdForSuper = 2131886254;

  public static final int TUIKitErrorSVRGroupInvalidGroupId = 2131886255;

  public static final int TUIKitErrorSVRGroupInvalidId = 2131886256;

  public static final int TUIKitErrorSVRGroupInvalidReq = 2131886257;

  public static final int TUIKitErrorSVRGroupJsonParseFailed = 2131886258;

  public static final int TUIKitErrorSVRGroupMemberCountLimit = 2131886259;

  public static final int TUIKitErrorSVRGroupNotAllowRemoveMsg = 2131886260;

  public static final int TUIKitErrorSVRGroupNotAllowRevokeMsg = 2131886261;

  public static final int TUIKitErrorSVRGroupNotFound = 2131886262;

  public static final int TUIKitErrorSVRGroupPermissionDeny = 2131886263;

  public static final int TUIKitErrorSVRGroupRejectFromThirdParty = 2131886264;

  public static final int TUIKitErrorSVRGroupRemoveMsgDeny = 2131886265;

  public static final int TUIKitErrorSVRGroupReqAllreadyBeenProcessed = 2131886266;

  public static final int TUIKitErrorSVRGroupRevokeMsgDeny = 2131886267;

  public static final int TUIKitErrorSVRGroupRevokeMsgNotFound = 2131886268;

  public static final int TUIKitErrorSVRGroupRevokeMsgTimeLimit = 2131886269;

  public static final int TUIKitErrorSVRGroupRspSizeLimit = 2131886270;

  public static final int TUIKitErrorSVRGroupSDkAppidDeny = 2131886271;

  public static final int TUIKitErrorSVRGroupSendMsgFreqLimit = 2131886272;

  public static final int TUIKitErrorSVRGroupShutDeny = 2131886273;

  public static final int TUIKitErrorSVRGroupSuperNotAllowQuit = 2131886274;

  /**
   * InitCoreFail at 2131886275 sits between the Group... and Msg... names because "I" sorts
   * between "G" and "M". The run stays contiguous across this switch of sub-prefix.
   */
  public static final int TUIKitErrorSVRInitCoreFail = 2131886275;

  public static final int TUIKitErrorSVRMsgBodyNotArray = 2131886276;

  public static final int TUIKitErrorSVRMsgBodySizeLimit = 2131886277;

  public static final int TUIKitErrorSVRMsgBothNotFriend = 2131886278;

  public static final int TUIKitErrorSVRMsgDelRambleInternalError = 2131886279;

  public static final int TUIKitErrorSVRMsgInPeerBlackList = 2131886280;

  public static final int TUIKitErrorSVRMsgInternalAuthFailed = 2131886281;

  public static final int TUIKitErrorSVRMsgInvalidId = 2131886282;

  public static final int TUIKitErrorSVRMsgInvalidJsonBodyFormat = 2131886283;

  public static final int TUIKitErrorSVRMsgInvalidJsonFormat = 2131886284;

  public static final int TUIKitErrorSVRMsgInvalidRand = 2131886285;

  public static final int TUIKitErrorSVRMsgInvalidSyncOtherMachine = 2131886286;

  public static final int TUIKitErrorSVRMsgInvalidTimestamp = 2131886287;

  public static final int TUIKitErrorSVRMsgInvalidToAccount = 2131886288;

  public static final int TUIKitErrorSVRMsgJsonParseFailed = 2131886289;

  public static final int TUIKitErrorSVRMsgNetError = 2131886290;

  public static final int TUIKitErrorSVRMsgNotPeerFriend = 2131886291;

  public static final int TUIKitErrorSVRMsgPkgParseFailed = 2131886292;

  public static final int TUIKitErrorSVRMsgPushDeny = 2131886293;

  public static final int TUIKitErrorSVRMsgRevokeTimeLimit = 2131886294;

  public static final int TUIKitErrorSVRMsgShutupDeny = 2131886295;

  public static final int TUIKitErrorSVRMsgTimeLimit = 2131886296;

  public static final int TUIKitErrorSVRMsgToAccountCountLimit = 2131886297;

  public static final int TUIKitErrorSVRMsgToAccountNotFound = 2131886298;

  public static final int TUIKitErrorSVRNoSuccessResult = 2131886299;

  public static final int TUIKitErrorSVRProfileAccountMiss = 2131886300;

  public static final int TUIKitErrorSVRProfileAccountNotFound = 2131886301;

  public static final int TUIKitErrorSVRProfileAdminRequired = 2131886302;

  public static final int TUIKitErrorSVRProfileInternalError = 2131886303;

  public static final int TUIKitErrorSVRProfileInvalidParameters = 2131886304;

  public static final int TUIKitErrorSVRProfileInvalidValueFormat = 2131886305;

  public static final int TUIKitErrorSVRProfileReadWritePermissionRequired = 2131886306;

  public static final int TUIKitErrorSVRProfileSensitiveText = 2131886307;

  public static final int TUIKitErrorSVRProfileSizeLimit = 2131886308;

  public static final int TUIKitErrorSVRProfileTagNotFound = 2131886309;

  public static final int TUIKitErrorSVRProfileValueError = 2131886310;

  /**
   * RequestTimeout at 2131886311 follows ProfileValueError at 2131886310. "Req" sorts after "Pro"
   * but before "Res", so this single field sits between two larger groups.
   */
  public static final int TUIKitErrorSVRRequestTimeout = 2131886311;

  public static final int TUIKitErrorSVRResAccessDeny = 2131886312;

  public static final int TUIKitErrorSVRResInvalidFileMd5 = 2131886313;

  public static final int TUIKitErrorSVRResInvalidParameters = 2131886314;

  public static final int TUIKitErrorSVRResInvalidPartMd5 = 2131886315;

  public static final int TUIKitErrorSVRResNotFound = 2131886316;

  public static final int TUIKitErrorSVRResReadFailed = 2131886317;

  public static final int TUIKitErrorSVRResSendCancel = 2131886318;

  public static final int TUIKitErrorSVRResSizeLimit = 2131886319;

  public static final int TUIKitErrorSVRResTransferTimeout = 2131886320;

  public static final int TUIKitErrorSVRSSOAppidBlackList = 2131886321;

  public static final int TUIKitErrorSVRSSOAppidWithoutUsing = 2131886322;

  public static final int TUIKitErrorSVRSSOClientClose = 2131886323;

  public static final int TUIKitErrorSVRSSOCmdBlackList = 2131886324;

  public static final int TUIKitErrorSVRSSOCookieInvalid = 2131886325;

  public static final int TUIKitErrorSVRSSOD2Expired = 2131886326;

  public static final int TUIKitErrorSVRSSOD2KeyWrong = 2131886327;

  public static final int TUIKitErrorSVRSSODisconnect = 2131886328;

  public static final int TUIKitErrorSVRSSODownTips = 2131886329;

  public static final int TUIKitErrorSVRSSOEmpeyKey = 2131886330;

  public static final int TUIKitErrorSVRSSOFreqLimit = 2131886331;

  public static final int TUIKitErrorSVRSSOIdentifierInvalid = 2131886332;

  public static final int TUIKitErrorSVRSSOMSFSDKQuit = 2131886333;

  public static final int TUIKitErrorSVRSSONoImeiAndA2 = 2131886334;

  public static final int TUIKitErrorSVRSSOOverload = 2131886335;

  public static final int TUIKitErrorSVRSSOPacketWrong = 2131886336;

  public static final int TUIKitErrorSVRSSOPrepaidArrears = 2131886337;

  public static final int TUIKitErrorSVRSSOUinInvalid = 2131886338;

  public static final int TUIKitErrorSVRSSOUnsupport = 2131886339;

  public static final int TUIKitErrorSVRSSOVCodeTimeout = 2131886340;

  public static final int TUIKitErrorSVRToUserInvalid = 2131886341;

  public static final int TUIKitErrorSVRmsgLongPollingCountLimit = 2131886342;

  public static final int TUIKitErrorSerializeReqFaild = 2131886343;

  public static final int TUIKitErrorServiceNotReady = 2131886344;

  public static final int TUIKitErrorTLSDecrypt = 2131886345;

  public static final int TUIKitErrorTLSSDKInit = 2131886346;

  public static final int TUIKitErrorTLSSDKNotInitialized = 2131886347;

  public static final int TUIKitErrorTLSSDKRequest = 2131886348;

  public static final int TUIKitErrorTLSSDKRequestTimeout = 2131886349;

  public static final int TUIKitErrorTLSSDKTRANSPackageFormat = 2131886350;

  public static final int TUIKitErrorTLSSDKUninit = 2131886351;

  public static final int TUIKitErrorTLSSDKUserNotFound = 2131886352;

  public static final int TUIKitErrorTinyIdEmpty = 2131886353;

  public static final int TUIKitErrorUnsupporInterface = 2131886354;

  public static final int TUIKitErrorUnsupporInterfaceSuffix = 2131886355;

  public static final int TUIKitErrorUserCanceled = 2131886356;

  public static final int TUIKitErrorUserSigExpired = 2131886357;

  public static final int TUIKitErrorWifiNeedAuth = 2131886358;

  /**
   * Breaks away from the Error names because 'S' (0x53) sorts after 'E' (0x45). That puts this
   * field after TUIKitErrorWifiNeedAuth (2131886358) with id 2131886359.
   */
  public static final int TUIKitSDKMsgBodySizeLimit = 2131886359;

  /**
   * The lowercase 'k' in TUIkit (0x6B) sorts after uppercase 'K', so these six fields come last in
   * the TUI family, from 2131886360 to 2131886365.
   */
  public static final int TUIkitErrorRevokeTimeLimitExceed = 2131886360;

  public static final int TUIkitErrorSVRAccountINvalidParameters = 2131886361;

  public static final int TUIkitErrorSVRFriendshipCountLimit = 2131886362;

  public static final int TUIkitErrorSVRGroupFreqLimit = 2131886363;

  public static final int TUIkitErrorSVRMsgInvalidMsgLifeTime = 2131886364;

  /**
   * Closes the run that began at 2131886080. The next field, abc_action_bar_home_description,
   * takes 2131886366, so the run joins the following names without a hole.
   */
  public static final int TUIkitErrorSVRMsgNotSelfFriend = 2131886365;

  /**
   * Starts a second contiguous run: 27 declarations from here to abc_toolbar_collapse_description
   * cover 2131886366 to 2131886392, so each id is one more than the one above. Lowercase 'a' sorts
   * after every uppercase letter, which is why this run follows the TUI family.
   */
  public static final int abc_action_bar_home_description = 2131886366;

  public static final int abc_action_bar_up_description = 2131886367;

  public static final int abc_action_menu_overflow_description = 2131886368;

  public static final int abc_action_mode_done = 2131886369;

  public static final int abc_activity_chooser_view_see_all = 2131886370;

  public static final int abc_activitychooserview_choose_application = 2131886371;

  public static final int abc_capital_off = 2131886372;

  public static final int abc_capital_on = 2131886373;

  public static final int abc_menu_alt_shortcut_label = 2131886374;

  public static final int abc_menu_ctrl_shortcut_label = 2131886375;

  public static final int abc_menu_delete_shortcut_label = 2131886376;

  public static final int abc_menu_enter_shortcut_label = 2131886377;

  public static final int abc_menu_function_shortcut_label = 2131886378;

  public static final int abc_menu_meta_shortcut_label = 2131886379;

  public static final int abc_menu_shift_shortcut_label = 2131886380;

  public static final int abc_menu_space_shortcut_label = 2131886381;

  public static final int abc_menu_sym_shortcut_label = 2131886382;

  public static final int abc_prepend_shortcut_label = 2131886383;

  public static final int abc_search_hint = 2131886384;

  public static final int abc_searchview_description_clear = 2131886385;

  public static final int abc_searchview_description_query = 2131886386;

  public static final int abc_searchview_description_search = 2131886387;

  public static final int abc_searchview_description_submit = 2131886388;

  public static final int abc_searchview_description_voice = 2131886389;

  public static final int abc_shareactionprovider_share_with = 2131886390;

  public static final int abc_shareactionprovider_share_with_application = 2131886391;

  public static final int abc_toolbar_collapse_description = 2131886392;

  /**
   * Continues directly from abc_toolbar_collapse_description (2131886392): accept, accept_call and
   * accepted take 2131886393 to 2131886395. 'c' after the 'a' sorts after 'b', which places these
   * names after the abc_ ones.
   */
  public static final int accept = 2131886393;

  public static final int accept_call = 2131886394;

  public static final int accepted = 2131886395;

  /**
   * The first hole in the sequence: accepted holds 2131886395 and this field holds 2131886435, so
   * the 39 numbers from 2131886396 to 2131886434 belong to no field here. Code must not assume
   * that the next id after a field always exists or belongs to the next name.
   */
  public static final int action_send = 2131886435;

  /**
   * Another hole: action_send is 2131886435 and this field is 2131886440, so 2131886436 to
   * 2131886439 are unclaimed. From here the run is contiguous again through
   * ava_home_journey_wandering at 2131886465.
   */
  public static final int add_friend = 2131886440;

  public static final int add_group = 2131886441;

  public static final int add_group_allready_member = 2131886442;

  public static final int add_group_full_member = 2131886443;

  public static final int add_group_member = 2131886444;

  public static final int add_group_not_found = 2131886445;

  public static final int add_group_permission_deny = 2131886446;

  public static final int add_stickers = 2131886447;

  public static final int add_wording = 2131886448;

  /**
   * Short lowercase names like this one are plain int fields like the rest. Its place, 2131886449,
   * directly after add_wording at 2131886448, follows the same character ordering as every other
   * name.
   */
  public static final int aini = 2131886449;

  public static final int aiqing = 2131886450;

  public static final int aixin = 2131886451;

  public static final int all_images = 2131886452;

  public static final int and_and = 2131886453;

  public static final int and_text = 2131886454;

  public static final int aoman = 2131886455;

  /**
   * Takes 2131886456. It sits between aoman (2131886455) and appbar_scrolling_view_behavior
   * (2131886457) because "app_" sorts before "appb": '_' is 0x5F and 'b' is 0x62.
   */
  public static final int app_name = 2131886456;

  public static final int appbar_scrolling_view_behavior = 2131886457;

  public static final int at_all = 2131886458;

  public static final int audio_extra = 2131886459;

  public static final int audio_permission_error = 2131886460;

  public static final int auto_judge = 2131886461;

  public static final int ava_attribute_character_type = 2131886462;

  public static final int ava_attribute_profile = 2131886463;

  public static final int ava_home_journey_exploring = 2131886464;

  /**
   * Holds 2131886465. The next id, 2131886466, belongs to no field, and the three
   * ava_manager_dialog fields below continue at 2131886467.
   */
  public static final int ava_home_journey_wandering = 2131886465;

  /**
   * Blank final: has no initializer, and the static block assigns it 2131886467. Since it is not a
   * constant variable, a reader in another class fetches it at run time, and that first read
   * initializes this class. The Java compiler requires exactly one assignment before the static
   * block ends, so deleting its line there fails to compile.
   */
  public static final int ava_manager_dialog_btn_recover;

  /**
   * Assigned 2131886468 in the static block. This is the middle of the three recover ids because
   * "msg" sorts between "btn" and "title", even though the static block writes title before msg.
   */
  public static final int ava_manager_dialog_msg_recover;

  /**
   * Assigned 2131886469 in the static block, the highest of the three dialog ids. Numbers
   * 2131886470 to 2131886472 then go unclaimed before avahome_guide_tip.
   */
  public static final int ava_manager_dialog_title_recover;

  /**
   * Follows all the ava_ names because '_' (0x5F) sorts before 'h' (0x68). Its id, 2131886473,
   * comes after three unclaimed numbers left by the dialog ids above.
   */
  public static final int avahome_guide_tip = 2131886473;

  public static final int back_to_atmessage_all = 2131886474;

  public static final int back_to_atmessage_me = 2131886475;

  public static final int back_to_lastmessage = 2131886476;

  public static final int back_to_newmessage = 2131886477;

  public static final int bad_feed_back_empty = 2131886478;

  public static final int bad_feed_back_hint = 2131886479;

  public static final int bad_feed_back_option_0 = 2131886480;

  public static final int bad_feed_back_option_1 = 2131886481;

  public static final int bad_feed_back_option_2 = 2131886482;

  public static final int bad_feed_back_option_3 = 2131886483;

  public static final int bad_feed_back_option_4 = 2131886484;

  public static final int bad_feed_back_submit = 2131886485;

  public static final int bad_feed_back_title = 2131886486;

  public static final int baiyan = 2131886487;

  public static final int bangbangtang = 2131886488;

  public static final int banned = 2131886489;

  public static final int baobao = 2131886490;

  public static final int baojin = 2131886491;

  public static final int baoquan = 2131886492;

  public static final int be_friend = 2131886493;

  public static final int be_group_manager = 2131886494;

  public static final int bianbian = 2131886495;

  public static final int bianpao = 2131886496;

  /**
   * The six billing_error fields occupy 2131886497 to 2131886502 in the order of their suffixes,
   * for example client_no_ready before connect_play_store_timeout because "cl" sorts before "co".
   */
  public static final int billing_error_client_no_ready = 2131886497;

  public static final int billing_error_connect_play_store_timeout = 2131886498;

  public static final int billing_error_have_owned_item = 2131886499;

  public static final int billing_error_items_unavailable = 2131886500;

  public static final int billing_error_not_found_local_order = 2131886501;

  public static final int billing_error_not_owned_item = 2131886502;

  /**
   * The id jumps from 2131886502 on billing_error_not_owned_item to 2131886515 here, leaving the
   * twelve numbers 2131886503 to 2131886514 unclaimed.
   */
  public static final int bishi = 2131886515;

  public static final int bizui = 2131886516;

  public static final int blacklist = 2131886517;

  public static final int blend = 2131886518;

  public static final int blend_multiply = 2131886519;

  public static final int blend_normal = 2131886520;

  public static final int blend_screen = 2131886521;

  /**
   * bottom_sheet_behavior (2131886522) comes before bottomsheet_action_expand_halfway (2131886523)
   * because '_' (0x5F) sorts before 's' (0x73). A name with an underscore at a given spot
   * therefore precedes one with a letter there.
   */
  public static final int bottom_sheet_behavior = 2131886522;

  public static final int bottomsheet_action_expand_halfway = 2131886523;

  /**
   * Blank final, set to 2131886527 in the static block. Numbers 2131886524 to 2131886526, between
   * bottomsheet_action_expand_halfway and this field, are unclaimed.
   */
  public static final int bubble_text_clothing_diy;

  /**
   * Blank final, set to 2131886528 in the static block, one past bubble_text_clothing_diy because
   * "d" sorts before "p".
   */
  public static final int bubble_text_dressup;

  /**
   * Blank final, set to 2131886529 in the static block. The literal bubble_text_share_image below
   * continues at 2131886530, so the run closes up again once initialization has finished.
   */
  public static final int bubble_text_profile;

  public static final int bubble_text_share_image = 2131886530;

  public static final int cahan = 2131886531;

  public static final int caidai = 2131886532;

  public static final int caidao = 2131886533;

  public static final int caiqiu = 2131886534;

  public static final int camera = 2131886535;

  /**
   * Blank final, assigned 2131886536 in the static block. That fills the single gap between camera
   * (2131886535) and cancle_banned (2131886537). Because the value is not inlined, a switch in
   * another class cannot use it as a case label.
   */
  public static final int cancel;

  /**
   * "cancle" sorts after "cancel" ('l' 0x6C after 'e' 0x65), so these four fields hold 2131886537
   * to 2131886540 and come after the blank-final cancel.
   */
  public static final int cancle_banned = 2131886537;

  public static final int cancle_call = 2131886538;

  public static final int cancle_group_call = 2131886539;

  public static final int cancle_group_manager = 2131886540;

  /**
   * Holds 2131886542. The number 2131886541, after cancle_group_manager, belongs to no field.
   */
  public static final int chajin = 2131886542;

  public static final int chaopiao = 2131886543;

  /**
   * Starts a stretch that mixes literals and blank finals. Together they fill every number from
   * 2131886544 through character_ava_share_card at 2131886560, with the static block supplying 13
   * of those 17 ids.
   */
  public static final int character_ava_choose_title = 2131886544;

  /**
   * Blank final, assigned 2131886545 in the static block. That makes it one past
   * character_ava_choose_title, since "d" sorts after "c".
   */
  public static final int character_ava_delete;

  /**
   * Blank final, assigned 2131886546 in the static block.
   */
  public static final int character_ava_edit;

  /**
   * Blank final, assigned 2131886547 in the static block. "error_no" sorts before
   * "error_template", giving this field the lower of the two error ids.
   */
  public static final int character_ava_error_no_choose_template;

  /**
   * Blank final, assigned 2131886548 in the static block.
   */
  public static final int character_ava_error_template_is_empty;

  /**
   * Blank final, assigned 2131886549 in the static block. This is the first of ten guide ids that
   * run to 2131886558.
   */
  public static final int character_ava_guide_change_clothes;

  /**
   * One of two guide fields that carry a literal (2131886550). The static block fills the
   * neighbouring ids, so this stretch is only complete after class initialization.
   */
  public static final int character_ava_guide_change_pose = 2131886550;

  /**
   * Blank final, assigned 2131886551 in the static block, after change_pose because "cl" sorts
   * after "ch".
   */
  public static final int character_ava_guide_click_canvas;

  /**
   * Blank final, assigned 2131886552 in the static block.
   */
  public static final int character_ava_guide_dress_up;

  /**
   * Blank final, assigned 2131886553 in the static block.
   */
  public static final int character_ava_guide_edit_name;

  /**
   * The other literal among the guide ids: haircut takes 2131886554, between edit_name
   * (2131886553) and head_element (2131886555), which are both set in the static block.
   */
  public static final int character_ava_guide_haircut = 2131886554;

  /**
   * Blank final, assigned 2131886555 in the static block. "hea" sorts after "hai", so it follows
   * haircut.
   */
  public static final int character_ava_guide_head_element;

  /**
   * Blank final, assigned 2131886556 in the static block.
   */
  public static final int character_ava_guide_pose_switch;

  /**
   * Blank final, assigned 2131886557 in the static block.
   */
  public static final int character_ava_guide_skin_tone;

  /**
   * Blank final, assigned 2131886558 in the static block, the last of the guide ids.
   */
  public static final int character_ava_guide_switch_direction;

  /**
   * Blank final, assigned 2131886559 in the static block.
   */
  public static final int character_ava_profile;

  /**
   * Blank final, assigned 2131886560 in the static block. character_card_age continues with the
   * literal 2131886561, so the stretch that began at 2131886544 has no hole.
   */
  public static final int character_ava_share_card;

  /**
   * Starts the character_card fields. The 29 declarations through character_card_weight cover
   * 2131886561 to 2131886589, so the run is contiguous and each name sits at its alphabetical
   * place.
   */
  public static final int character_card_age = 2131886561;

  public static final int character_card_bd = 2131886562;

  public static final int character_card_birthday = 2131886563;

  public static final int character_card_clan = 2131886564;

  public static final int character_card_color = 2131886565;

  public static final int character_card_creator = 2131886566;

  public static final int character_card_creator_title = 2131886567;

  public static final int character_card_creator_title_1 = 2131886568;

  public static final int character_card_dislike = 2131886569;

  public static final int character_card_favorite = 2131886570;

  public static final int character_card_fear = 2131886571;

  public static final int character_card_food = 2131886572;

  public static final int character_card_gender = 2131886573;

  public static final int character_card_hate = 2131886574;

  public static final int character_card_height = 2131886575;

  public static final int character_card_horoscope = 2131886576;

  public static final int character_card_interest = 2131886577;

  public static final int character_card_occupation = 2131886578;

  public static final int character_card_other = 2131886579;

  public static final int character_card_produced = 2131886580;

  public static final int character_card_profession = 2131886581;

  public static final int character_card_season = 2131886582;

  public static final int character_card_share_type_select_gif = 2131886583;

  public static final int character_card_share_type_select_image = 2131886584;

  public static final int character_card_share_type_select_video = 2131886585;

  public static final int character_card_strength = 2131886586;

  public static final int character_card_summary = 2131886587;

  public static final int character_card_weakness = 2131886588;

  public static final int character_card_weight = 2131886589;

  /**
   * "character_counter" sorts after "character_card" because 'o' follows 'a', so these three take
   * 2131886590 to 2131886592, right after character_card_weight.
   */
  public static final int character_counter_content_description = 2131886590;

  public static final int character_counter_overflowed_content_description = 2131886591;

  public static final int character_counter_pattern = 2131886592;

  public static final int character_editor_spine_hint_input_ava_name = 2131886593;

  public static final int character_editor_spine_tab_action_emoji = 2131886594;

  public static final int character_editor_spine_tab_action_normal = 2131886595;

  public static final int character_editor_spine_taken_off_part_group_when_palette = 2131886596;

  /**
   * Blank final, assigned 2131886597 in the static block. That fills the number between
   * character_editor_spine_taken_off_part_group_when_palette (2131886596) and
   * character_manager_title_rename (2131886598).
   */
  public static final int character_manager_guide_tip;

  public static final int character_manager_title_rename = 2131886598;

  public static final int character_menu_character_action = 2131886599;

  public static final int character_menu_character_clothing = 2131886600;

  public static final int character_menu_character_expression = 2131886601;

  public static final int character_menu_character_face = 2131886602;

  public static final int character_menu_character_hairstyle = 2131886603;

  public static final int character_menu_character_suit = 2131886604;

  public static final int character_menu_total = 2131886605;

  public static final int character_menu_unknown = 2131886606;

  public static final int character_name_illegal = 2131886607;

  public static final int character_no_name = 2131886608;

  public static final int character_rename_error_max_name_length = 2131886609;

  public static final int character_select_body_template_empty = 2131886610;

  public static final int character_select_default_character_flag = 2131886611;

  /**
   * Blank final, assigned 2131886612 in the static block. That fills the number between
   * character_select_default_character_flag (2131886611) and character_share_tip (2131886613).
   */
  public static final int character_serial_number;

  public static final int character_share_tip = 2131886613;

  public static final int character_unsupported_version = 2131886614;

  public static final int chat_administer_view = 2131886615;

  public static final int chat_background_title = 2131886616;

  public static final int chat_buying_guidelines = 2131886617;

  public static final int chat_calling_switch_to_audio = 2131886618;

  public static final int chat_calling_switch_to_audio_accept = 2131886619;

  public static final int chat_calling_unknown_invitation = 2131886620;

  public static final int chat_count_down = 2131886621;

  public static final int chat_delete = 2131886622;

  public static final int chat_delete_msg_tip = 2131886623;

  public static final int chat_forward_checked_num = 2131886624;

  public static final int chat_group_invalidate_tip = 2131886625;

  public static final int chat_header_not_desc = 2131886626;

  public static final int chat_i_know = 2131886627;

  public static final int chat_im_flagship = 2131886628;

  public static final int chat_im_flagship_edition_update_tip = 2131886629;

  public static final int chat_input_edit_hint_text = 2131886630;

  public static final int chat_message_detail = 2131886631;

  public static final int chat_message_read_receipt = 2131886632;

  public static final int chat_minimalist_pop_more = 2131886633;

  public static final int chat_no_more_reminders = 2131886634;

  public static final int chat_not_read = 2131886635;

  public static final int chat_permission_camera_dialog_alert = 2131886636;

  public static final int chat_permission_camera_reason = 2131886637;

  public static final int chat_permission_camera_reason_title = 2131886638;

  public static final int chat_permission_mic_dialog_alert = 2131886639;

  public static final int chat_permission_mic_reason = 2131886640;

  public static final int chat_permission_mic_reason_title = 2131886641;

  public static final int chat_permission_storage_dialog_alert = 2131886642;

  public static final int chat_permission_storage_reason = 2131886643;

  public static final int chat_permission_storage_reason_title = 2131886644;

  public static final int chat_reply_detail = 2131886645;

  public static final int chat_reply_num = 2131886646;

  public static final int chat_room = 2131886647;

  public static final int chat_room_tip = 2131886648;

  public static final int chat_send_pic_confirm_msg = 2131886649;

  public static final int chat_send_video_confirm_msg = 2131886650;

  public static final int chat_tap_to_remove = 2131886651;

  public static final int chat_tips_not_login = 2131886652;

  public static final int chat_to_top = 2131886653;

  public static final int chat_top = 2131886654;

  public static final int chat_user_status_offline = 2131886655;

  public static final int chat_user_status_online = 2131886656;

  public static final int chat_user_status_unknown = 2131886657;

  public static final int chexiang = 2131886658;

  public static final int chip_text = 2131886659;

  public static final int ciya = 2131886660;

  public static final int clear_group_msg_tip = 2131886661;

  public static final int clear_message = 2131886662;

  public static final int clear_msg_tip = 2131886663;

  public static final int clear_text_end_icon_content_description = 2131886664;

  public static final int clothing_choose_a_template = 2131886665;

  public static final int clothing_color_guide = 2131886666;

  public static final int clothing_count_limit_ok = 2131886667;

  public static final int clothing_count_limit_tip = 2131886668;

  public static final int clothing_delete_no = 2131886669;

  public static final int clothing_delete_ok = 2131886670;

  public static final int clothing_delete_tip = 2131886671;

  public static final int clothing_design_title = 2131886672;

  public static final int clothing_edit_exit_dialog_msg = 2131886673;

  public static final int clothing_edit_exit_dialog_title = 2131886674;

  public static final int clothing_editor_error_capture_fail_cause_frame_buffer_no_ready = 2131886675;

  public static final int clothing_editor_error_template_is_empty = 2131886676;

  public static final int clothing_editor_toast_maximum_size = 2131886677;

  public static final int clothing_editor_toast_minimum_size = 2131886678;

  public static final int clothing_editor_toast_sticker_max_size = 2131886679;

  public static final int clothing_name_empty_tip = 2131886680;

  public static final int clothing_side_guide = 2131886681;

  public static final int clothing_text_illegal = 2131886682;

  public static final int color_menu_title = 2131886683;

  public static final int color_reset = 2131886684;

  /**
   * Holds 2131886710, while color_reset above holds 2131886684, so the 25 numbers 2131886685 to
   * 2131886709 go unclaimed.
   */
  public static final int comic_dialog_msg_recover = 2131886710;

  /**
   * Another hole: comic_dialog_msg_recover is 2131886710 and this field is 2131886732, leaving
   * 2131886711 to 2131886731 unused.
   */
  public static final int common_error_no_network = 2131886732;

  /**
   * Starts 15 contiguous fields, 2131886733 to 2131886747, ordered by suffix: enable_* before
   * install_* before notification_* and so on.
   */
  public static final int common_google_play_services_enable_button = 2131886733;

  public static final int common_google_play_services_enable_text = 2131886734;

  public static final int common_google_play_services_enable_title = 2131886735;

  public static final int common_google_play_services_install_button = 2131886736;

  public static final int common_google_play_services_install_text = 2131886737;

  public static final int common_google_play_services_install_title = 2131886738;

  public static final int common_google_play_services_notification_channel_name = 2131886739;

  public static final int common_google_play_services_notification_ticker = 2131886740;

  public static final int common_google_play_services_unknown_issue = 2131886741;

  public static final int common_google_play_services_unsupported_text = 2131886742;

  public static final int common_google_play_services_update_button = 2131886743;

  public static final int common_google_play_services_update_text = 2131886744;

  public static final int common_google_play_services_update_title = 2131886745;

  public static final int common_google_play_services_updating_text = 2131886746;

  public static final int common_google_play_services_wear_update_text = 2131886747;

  public static final int common_network_error = 2131886748;

  public static final int common_ok = 2131886749;

  public static final int common_open_on_phone = 2131886750;

  public static final int common_signin_button_text = 2131886751;

  public static final int common_signin_button_text_long = 2131886752;

  public static final int community_group = 2131886753;

  public static final int completed = 2131886754;

  public static final int confirm = 2131886755;

  public static final int confirm_quit_group = 2131886756;

  public static final int contact_account_tag = 2131886757;

  public static final int contact_add = 2131886758;

  public static final int contact_add_failed = 2131886759;

  public static final int contact_add_success = 2131886760;

  public static final int contact_add_wording = 2131886761;

  public static final int contact_buying_guidelines = 2131886762;

  public static final int contact_community = 2131886763;

  public static final int contact_count = 2131886764;

  public static final int contact_friend_group = 2131886765;

  public static final int contact_friend_remark = 2131886766;

  public static final int contact_group_type_tag = 2131886767;

  public static final int contact_i_know = 2131886768;

  public static final int contact_im_flagship = 2131886769;

  public static final int contact_im_flagship_edition_update_tip = 2131886770;

  public static final int contact_minimalist_contacts = 2131886771;

  public static final int contact_modify_remark_rule = 2131886772;

  public static final int contact_my_friend = 2131886773;

  public static final int contact_my_user_id = 2131886774;

  public static final int contact_no_block_list = 2131886775;

  public static final int contact_no_group = 2131886776;

  public static final int contact_no_more_reminders = 2131886777;

  public static final int contact_no_new_friend_application = 2131886778;

  public static final int contact_no_status = 2131886779;

  public static final int contact_no_such_group = 2131886780;

  public static final int contact_no_such_user = 2131886781;

  public static final int contact_over_limit_tip = 2131886782;

  public static final int contact_refuse = 2131886783;

  public static final int contact_search = 2131886784;

  public static final int contact_set_add_wording = 2131886785;

  public static final int contact_set_remark_and_group = 2131886786;

  public static final int contact_signature_tag = 2131886787;

  public static final int contact_title = 2131886788;

  /**
   * Jumps from contact_title (2131886788) to 2131886807, leaving 18 numbers unclaimed in between.
   */
  public static final int conversation_minimalist_chat = 2131886807;

  public static final int conversation_minimalist_done = 2131886808;

  public static final int conversation_minimalist_search = 2131886809;

  public static final int copy_action = 2131886810;

  /**
   * Holds 2131886813. copy_action is 2131886810, so 2131886811 and 2131886812 belong to no field.
   */
  public static final int copy_success_tip = 2131886813;

  public static final int core_next_step = 2131886815;

  public static final int core_permission_dialog_positive_setting_text = 2131886816;

  public static final int core_permission_dialog_title = 2131886817;

  public static final int create_chat_room = 2131886818;

  public static final int create_community = 2131886819;

  public static final int create_group = 2131886820;

  public static final int create_group_chat = 2131886821;

  public static final int create_private_group = 2131886822;

  public static final int current_version_newest = 2131886823;

  public static final int custom_emoji = 2131886824;

  public static final int custom_evaluation_message = 2131886825;

  public static final int custom_msg = 2131886826;

  public static final int dabing = 2131886827;

  public static final int dahaqian = 2131886828;

  public static final int daku = 2131886829;

  public static final int dangao = 2131886830;

  public static final int dao = 2131886831;

  /**
   * Blank final, assigned 2131886832 in the static block, which fills the number between dao
   * (2131886831) and date_day_short (2131886833). It is the last assignment the static block
   * makes.
   */
  public static final int data_parse_error;

  public static final int date_day_short = 2131886833;

  public static final int date_hour_short = 2131886834;

  public static final int date_minute_short = 2131886835;

  public static final int date_month_short = 2131886836;

  public static final int date_second_short = 2131886837;

  public static final int date_year_short = 2131886838;

  public static final int date_yesterday = 2131886839;

  public static final int day = 2131886840;

  public static final int default_text = 2131886841;

  /**
   * Holds 2131886843. default_text is 2131886841, so 2131886842 is unclaimed.
   */
  public static final int define_emoji = 2131886843;

  public static final int delete = 2131886844;

  public static final int delete_action = 2131886845;

  public static final int delete_button = 2131886846;

  public static final int delete_tips = 2131886847;

  public static final int delivered = 2131886848;

  public static final int dengpao = 2131886849;

  public static final int device_info = 2131886850;

  public static final int deyi = 2131886851;

  public static final int dialog_msg_enable_chat = 2131886852;

  public static final int dialog_title_enable_chat = 2131886856;

  public static final int diaoxie = 2131886857;

  public static final int dismiss_group_tip = 2131886859;

  public static final int dismiss_tip_after = 2131886860;

  public static final int dismiss_tip_before = 2131886861;

  public static final int dissolve = 2131886862;

  public static final int done = 2131886863;

  public static final int down_cancle_send = 2131886864;

  public static final int download_file_error = 2131886865;

  public static final int download_without_wifi = 2131886866;

  public static final int downloaded = 2131886867;

  public static final int downloading = 2131886868;

  /**
   * Holds 2131886874. downloading is 2131886868, so the five numbers 2131886869 to 2131886873 are
   * unclaimed.
   */
  public static final int drafts = 2131886874;

  public static final int duoyun = 2131886875;

  public static final int duplicate = 2131886876;

  public static final int editor_script_character_dynamic = 2131886878;

  public static final int editor_script_character_static = 2131886879;

  public static final int editor_script_create_character = 2131886880;

  public static final int editor_script_spine_character_title_reset_action = 2131886881;

  public static final int editor_script_title_select_character = 2131886882;

  public static final int editor_script_title_select_expression = 2131886883;

  public static final int enable_chat_agree = 2131886884;

  public static final int enable_chat_disagree = 2131886885;

  public static final int error_external_storage_missing = 2131886886;

  public static final int error_icon_content_description = 2131886887;

  public static final int error_no_install_camera_app = 2131886889;

  public static final int error_not_open_camera = 2131886890;

  public static final int error_permission_denied = 2131886891;

  public static final int etc = 2131886893;

  public static final int exit_group = 2131886894;

  /**
   * Starts a run of 53 declarations from here to exo_track_unknown, spanning 2131886895 to
   * 2131886947, which is 52 steps, so the ids are contiguous. The exo_controls_ names precede
   * exo_download_ and exo_track_ through the letter after "exo_".
   */
  public static final int exo_controls_cc_disabled_description = 2131886895;

  public static final int exo_controls_cc_enabled_description = 2131886896;

  public static final int exo_controls_custom_playback_speed = 2131886897;

  public static final int exo_controls_fastforward_description = 2131886898;

  public static final int exo_controls_fullscreen_enter_description = 2131886899;

  public static final int exo_controls_fullscreen_exit_description = 2131886900;

  public static final int exo_controls_hide = 2131886901;

  public static final int exo_controls_next_description = 2131886902;

  public static final int exo_controls_overflow_hide_description = 2131886903;

  public static final int exo_controls_overflow_show_description = 2131886904;

  public static final int exo_controls_pause_description = 2131886905;

  public static final int exo_controls_play_description = 2131886906;

  public static final int exo_controls_playback_speed = 2131886907;

  public static final int exo_controls_previous_description = 2131886908;

  public static final int exo_controls_repeat_all_description = 2131886909;

  public static final int exo_controls_repeat_off_description = 2131886910;

  public static final int exo_controls_repeat_one_description = 2131886911;

  public static final int exo_controls_rewind_description = 2131886912;

  public static final int exo_controls_seek_bar_description = 2131886913;

  public static final int exo_controls_settings_description = 2131886914;

  public static final int exo_controls_show = 2131886915;

  public static final int exo_controls_shuffle_off_description = 2131886916;

  public static final int exo_controls_shuffle_on_description = 2131886917;

  public static final int exo_controls_stop_description = 2131886918;

  public static final int exo_controls_time_placeholder = 2131886919;

  public static final int exo_controls_vr_description = 2131886920;

  public static final int exo_download_completed = 2131886921;

  public static final int exo_download_description = 2131886922;

  public static final int exo_download_downloading = 2131886923;

  public static final int exo_download_failed = 2131886924;

  public static final int exo_download_notification_channel_name = 2131886925;

  public static final int exo_download_paused = 2131886926;

  public static final int exo_download_paused_for_network = 2131886927;

  public static final int exo_download_paused_for_wifi = 2131886928;

  public static final int exo_download_removing = 2131886929;

  public static final int exo_item_list = 2131886930;

  public static final int exo_track_bitrate = 2131886931;

  public static final int exo_track_mono = 2131886932;

  public static final int exo_track_resolution = 2131886933;

  public static final int exo_track_role_alternate = 2131886934;

  public static final int exo_track_role_closed_captions = 2131886935;

  public static final int exo_track_role_commentary = 2131886936;

  public static final int exo_track_role_supplementary = 2131886937;

  public static final int exo_track_selection_auto = 2131886938;

  public static final int exo_track_selection_none = 2131886939;

  public static final int exo_track_selection_title_audio = 2131886940;

  public static final int exo_track_selection_title_text = 2131886941;

  public static final int exo_track_selection_title_video = 2131886942;

  public static final int exo_track_stereo = 2131886943;

  public static final int exo_track_surround = 2131886944;

  public static final int exo_track_surround_5_point_1 = 2131886945;

  public static final int exo_track_surround_7_point_1 = 2131886946;

  public static final int exo_track_unknown = 2131886947;

  public static final int export_failed = 2131886948;

  public static final int exported = 2131886949;

  public static final int exposed_dropdown_menu_content_description = 2131886950;

  public static final int fab_transformation_scrim_behavior = 2131886951;

  public static final int fab_transformation_sheet_behavior = 2131886952;

  /**
   * Holds 2131886955, following fab_transformation_sheet_behavior at 2131886952, so 2131886953 and
   * 2131886954 are unclaimed.
   */
  public static final int fadai = 2131886955;

  public static final int fadou = 2131886956;

  /**
   * Holds 2131886960. fadou is 2131886956, so three numbers sit unused in between.
   */
  public static final int fcm_fallback_notification_channel_label = 2131886960;

  public static final int feed_back_complain = 2131886961;

  public static final int feed_back_dialog_title = 2131886962;

  public static final int feed_back_like = 2131886963;

  public static final int feiji = 2131886964;

  public static final int feiwen = 2131886965;

  public static final int fendou = 2131886966;

  public static final int fengche = 2131886967;

  public static final int file = 2131886968;

  public static final int file_extra = 2131886969;

  public static final int finished = 2131886970;

  public static final int flash_chat_group_full = 2131886972;

  public static final int flash_chat_group_list_select_tip = 2131886973;

  public static final int flash_chat_preview_tip = 2131886974;

  public static final int flash_chat_toast_group_closed = 2131886975;

  public static final int flip = 2131886976;

  public static final int fold_this_group_chat = 2131886977;

  public static final int folded_group_chat = 2131886978;

  public static final int folder_image_count = 2131886979;

  public static final int follow = 2131886980;

  public static final int follow_following = 2131886983;

  public static final int forbid_add_friend = 2131886987;

  public static final int forbid_join = 2131886988;

  public static final int format_limit_time = 2131886989;

  public static final int format_red_word = 2131886990;

  public static final int forward_alert_title = 2131886991;

  public static final int forward_button = 2131886992;

  public static final int forward_chat_record = 2131886993;

  public static final int forward_chats = 2131886994;

  public static final int forward_chats_c2c = 2131886995;

  public static final int forward_compatible_text = 2131886996;

  public static final int forward_extra = 2131886997;

  public static final int forward_failed_tip = 2131886998;

  public static final int forward_list_label = 2131886999;

  public static final int forward_mode_merge = 2131887000;

  public static final int forward_mode_onebyone = 2131887001;

  public static final int forward_oneByOne_limit_number_tip = 2131887002;

  public static final int forward_select_from_contact = 2131887003;

  public static final int forward_select_new_chat = 2131887004;

  public static final int forward_tip = 2131887005;

  public static final int friend_limit = 2131887006;

  public static final int front = 2131887007;

  /**
   * Blank final, assigned 2131887101 in the static block. front is 2131887007, so the 93 numbers
   * 2131887008 to 2131887100 belong to no field. This field opens a block of 21 ids, 2131887101 to
   * 2131887121, of which only three are literals.
   */
  public static final int gallery_character_share_save_fail;

  /**
   * Blank final, assigned 2131887102 in the static block, one past save_fail because "s" sorts
   * after "f" in the final word.
   */
  public static final int gallery_character_share_save_success;

  /**
   * Blank final, assigned 2131887103 in the static block.
   */
  public static final int gallery_character_share_style_name_born;

  /**
   * Blank final, assigned 2131887104 in the static block. brief comes before brief_wanted because
   * the shorter name is a prefix of the longer one.
   */
  public static final int gallery_character_share_style_name_brief;

  /**
   * Blank final, assigned 2131887105 in the static block.
   */
  public static final int gallery_character_share_style_name_brief_wanted;

  /**
   * Blank final, assigned 2131887106 in the static block.
   */
  public static final int gallery_character_share_style_name_dialog_one;

  /**
   * Blank final, assigned 2131887107 in the static block. "three" sorts before "two", so
   * dialog_three takes a lower id than dialog_two: 2131887107 against 2131887108.
   */
  public static final int gallery_character_share_style_name_dialog_three;

  /**
   * Blank final, assigned 2131887108 in the static block.
   */
  public static final int gallery_character_share_style_name_dialog_two;

  /**
   * Carries a literal, 2131887109, amid blank finals. It and full_wanted (2131887110) are valid
   * even while the static block is still running.
   */
  public static final int gallery_character_share_style_name_full = 2131887109;

  public static final int gallery_character_share_style_name_full_wanted = 2131887110;

  /**
   * Blank final, assigned 2131887111 in the static block.
   */
  public static final int gallery_character_share_style_name_halloween;

  /**
   * Blank final, assigned 2131887112 in the static block. The handwriting ids follow the spelling
   * of the suffix, not the counted number: five 112, four 113, one 114, three 115, two 116. So
   * numeric order cannot be read from the word.
   */
  public static final int gallery_character_share_style_name_handwriting_five;

  /**
   * Blank final, assigned 2131887113 in the static block.
   */
  public static final int gallery_character_share_style_name_handwriting_four;

  /**
   * Blank final, assigned 2131887114 in the static block.
   */
  public static final int gallery_character_share_style_name_handwriting_one;

  /**
   * Blank final, assigned 2131887115 in the static block.
   */
  public static final int gallery_character_share_style_name_handwriting_three;

  /**
   * Blank final, assigned 2131887116 in the static block.
   */
  public static final int gallery_character_share_style_name_handwriting_two;

  /**
   * Blank final, assigned 2131887117 in the static block.
   */
  public static final int gallery_character_share_title;

  /**
   * Blank final, assigned 2131887118 in the static block.
   */
  public static final int gallery_confirm_to_delete;

  /**
   * Carries the literal 2131887119, between confirm_to_delete (2131887118) and error_no_input_name
   * (2131887120), which are both set in the static block.
   */
  public static final int gallery_edit_attribute = 2131887119;

  /**
   * Blank final, assigned 2131887120 in the static block.
   */
  public static final int gallery_error_no_input_name;

  /**
   * Blank final, assigned 2131887121 in the static block. ganga continues at 2131887122, closing
   * the gallery block with no hole.
   */
  public static final int gallery_give_your_ava_name;

  public static final int ganga = 2131887122;

  /**
   * Holds 2131887124. ganga is 2131887122, so 2131887123 belongs to no field.
   */
  public static final int gdx_error_unsupported_rp_version = 2131887124;

  public static final int gender_female = 2131887125;

  public static final int gender_male = 2131887126;

  public static final int gender_other = 2131887127;

  public static final int generate = 2131887128;

  public static final int get_system_notice = 2131887129;

  public static final int global_cancel = 2131887130;

  public static final int global_empty = 2131887131;

  public static final int global_err_reward_answer_no_image = 2131887132;

  public static final int global_error_data_parse_fail = 2131887133;

  public static final int global_loading_text1 = 2131887134;

  public static final int global_loading_text2 = 2131887135;

  public static final int global_loading_text3 = 2131887136;

  public static final int global_next = 2131887137;

  public static final int global_order_type_asc = 2131887138;

  public static final int global_order_type_desc = 2131887139;

  public static final int global_quit = 2131887140;

  public static final int global_reload = 2131887141;

  public static final int global_reply = 2131887142;

  public static final int global_sort_type_hot = 2131887143;

  public static final int global_sort_type_newest = 2131887144;

  /**
   * Blank final, assigned 2131887145 in the static block, one past global_sort_type_newest
   * (2131887144). Then 2131887146 to 2131887149 stay unclaimed before gouyin.
   */
  public static final int global_unsupported_version;

  /**
   * Holds 2131887150 and follows a hole of four numbers after global_unsupported_version.
   */
  public static final int gouyin = 2131887150;

  public static final int group = 2131887151;

  public static final int group_account_tag = 2131887152;

  public static final int group_add_manager_count_label = 2131887153;

  public static final int group_add_manager_label = 2131887154;

  public static final int group_add_mute_member_tip = 2131887155;

  public static final int group_add_opt_admin_approve = 2131887156;

  public static final int group_add_opt_auto_approval = 2131887157;

  public static final int group_add_opt_join_disable = 2131887158;

  public static final int group_apply_click_handle = 2131887159;

  public static final int group_apply_members = 2131887160;

  public static final int group_apply_tips = 2131887161;

  public static final int group_avatar_text = 2131887162;

  public static final int group_cancel_mute_label = 2131887163;

  public static final int group_choose_avatar = 2131887164;

  public static final int group_commnity_des = 2131887165;

  public static final int group_commnity_type = 2131887166;

  public static final int group_created = 2131887167;

  public static final int group_detail = 2131887168;

  public static final int group_edit = 2131887169;

  public static final int group_icon = 2131887170;

  public static final int group_id = 2131887171;

  public static final int group_id_edit_exceed_tips = 2131887172;

  public static final int group_id_edit_format_tips = 2131887173;

  public static final int group_id_option = 2131887174;

  public static final int group_join_type = 2131887175;

  public static final int group_manager = 2131887176;

  public static final int group_manager_label = 2131887177;

  public static final int group_meeting_des = 2131887178;

  public static final int group_meeting_type = 2131887179;

  public static final int group_members = 2131887180;

  public static final int group_modify_remark_rule = 2131887181;

  public static final int group_mute_all = 2131887182;

  public static final int group_mute_tip = 2131887183;

  public static final int group_name = 2131887184;

  public static final int group_name_edit_exceed_tips = 2131887185;

  public static final int group_name_edit_null_tips = 2131887186;

  public static final int group_name_text = 2131887187;

  public static final int group_not_support_mute_member = 2131887188;

  public static final int group_not_support_set_manager = 2131887189;

  public static final int group_notice = 2131887190;

  public static final int group_notice_empty_tip = 2131887191;

  public static final int group_over_limit_tip = 2131887192;

  public static final int group_owner_label = 2131887193;

  public static final int group_public_des = 2131887194;

  public static final int group_public_type = 2131887195;

  public static final int group_remove_manager_label = 2131887196;

  public static final int group_remove_manager_tip = 2131887197;

  public static final int group_remove_member = 2131887198;

  public static final int group_set_manager = 2131887199;

  public static final int group_transfer_group_owner = 2131887200;

  public static final int group_type = 2131887201;

  public static final int group_type_content_button = 2131887202;

  public static final int group_type_content_title = 2131887203;

  public static final int group_type_content_url = 2131887204;

  public static final int group_type_select_text = 2131887205;

  public static final int group_type_text = 2131887206;

  public static final int group_view_more_group_members = 2131887207;

  public static final int group_work_content = 2131887208;

  public static final int group_work_type = 2131887209;

  public static final int gugu_data_init_error = 2131887210;

  public static final int gugu_image_cut = 2131887211;

  public static final int gugu_no_more = 2131887212;

  public static final int guzhang = 2131887213;

  public static final int haixiu = 2131887215;

  public static final int hanxiao = 2131887216;

  public static final int has_all_read = 2131887217;

  public static final int has_read = 2131887218;

  public static final int have_be_friend = 2131887219;

  public static final int hide_bottom_view_on_scroll_behavior = 2131887220;

  public static final int hint_add_user_id = 2131887221;

  public static final int hint_add_wording = 2131887222;

  public static final int hint_search_group_id = 2131887223;

  public static final int hint_search_user_id = 2131887224;

  public static final int hold_on = 2131887225;

  public static final int hold_say = 2131887226;

  public static final int hongdenglong = 2131887227;

  public static final int hongshuangxi = 2131887228;

  public static final int hour = 2131887230;

  public static final int huaixiao = 2131887231;

  public static final int huishou = 2131887232;

  public static final int huitou = 2131887233;

  public static final int icon_content_description = 2131887234;

  public static final int image_cut_title = 2131887235;

  public static final int image_edit_title = 2131887236;

  public static final int image_preview_select = 2131887237;

  public static final int image_selector_complete = 2131887238;

  public static final int image_selector_complete_progress = 2131887239;

  public static final int image_selector_title = 2131887240;

  public static final int in_blacklist = 2131887241;

  public static final int in_group_nick_name = 2131887242;

  public static final int info_button = 2131887243;

  public static final int input_text_illegal = 2131887244;

  public static final int input_tip = 2131887245;

  public static final int invalid_command = 2131887246;

  public static final int invite_fail = 2131887247;

  public static final int invite_joined_group = 2131887248;

  public static final int invite_suc = 2131887249;

  public static final int item_view_role_description = 2131887250;

  public static final int jidong = 2131887251;

  public static final int jie = 2131887252;

  public static final int jiewu = 2131887253;

  public static final int jingkong = 2131887254;

  public static final int jingya = 2131887255;

  public static final int join_group = 2131887256;

  public static final int join_group_tip = 2131887257;

  public static final int join_group_type = 2131887258;

  public static final int joined_tip = 2131887260;

  public static final int kafei = 2131887261;

  public static final int keai = 2131887262;

  public static final int kelian = 2131887263;

  public static final int ketou = 2131887264;

  public static final int kick_group = 2131887265;

  public static final int kick_group_tip = 2131887266;

  public static final int koubi = 2131887267;

  public static final int ku = 2131887268;

  public static final int kuaikule = 2131887269;

  public static final int kulou = 2131887270;

  public static final int kun = 2131887273;

  public static final int kun2 = 2131887274;

  public static final int lanqiu = 2131887275;

  public static final int lazhu = 2131887276;

  public static final int left_cancle_send = 2131887277;

  public static final int lenghan = 2131887278;

  public static final int lib_core_error_default = 2131887279;

  public static final int lib_core_error_json_parse = 2131887280;

  public static final int lib_core_error_unknown = 2131887281;

  public static final int library_emoji_author = 2131887282;

  public static final int library_emoji_isOpenSource = 2131887283;

  public static final int library_emoji_libraryDescription = 2131887284;

  public static final int library_emoji_libraryName = 2131887285;

  public static final int library_emoji_libraryVersion = 2131887286;

  public static final int library_emoji_libraryWebsite = 2131887287;

  public static final int library_emoji_licenseId = 2131887288;

  public static final int library_emoji_owner = 2131887289;

  public static final int library_emoji_repositoryLink = 2131887290;

  public static final int library_emoji_year = 2131887291;

  public static final int line_busy = 2131887297;

  public static final int lipindai = 2131887298;

  public static final int liuhan = 2131887299;

  public static final int liulei = 2131887300;

  public static final int live = 2131887301;

  public static final int live_group_live = 2131887302;

  public static final int live_group_live_end = 2131887303;

  public static final int live_group_live_streaming = 2131887304;

  public static final int live_group_user_live = 2131887305;

  public static final int liwu = 2131887306;

  public static final int loader_loading = 2131887307;

  public static final int loading_fail_btn_reload_again = 2131887308;

  public static final int loading_fail_btn_retry = 2131887309;

  public static final int local_media_all_picture = 2131887310;

  public static final int locate_origin_msg_failed_tip = 2131887311;

  public static final int location_extra = 2131887312;

  public static final int low_version = 2131887314;

  public static final int maikefeng = 2131887315;

  public static final int majiang = 2131887316;

  public static final int manager = 2131887317;

  /**
   * Blank final, assigned 2131887318 in the static block, between manager (2131887317) and
   * manager_judge (2131887319).
   */
  public static final int manager_ava_select_ava_title;

  public static final int manager_judge = 2131887319;

  /**
   * Blank final, assigned 2131887320 in the static block, between manager_judge and maomi
   * (2131887321).
   */
  public static final int manager_sort_tips;

  public static final int maomi = 2131887321;

  public static final int mark_read = 2131887322;

  public static final int mark_unread = 2131887323;

  /**
   * Starts 20 contiguous material_ fields, 2131887324 to 2131887343. The clock, hour, minute,
   * motion, slider and timepicker names follow one another by spelling.
   */
  public static final int material_clock_display_divider = 2131887324;

  public static final int material_clock_toggle_content_description = 2131887325;

  public static final int material_hour_selection = 2131887326;

  public static final int material_hour_suffix = 2131887327;

  public static final int material_minute_selection = 2131887328;

  public static final int material_minute_suffix = 2131887329;

  public static final int material_motion_easing_accelerated = 2131887330;

  public static final int material_motion_easing_decelerated = 2131887331;

  public static final int material_motion_easing_emphasized = 2131887332;

  public static final int material_motion_easing_linear = 2131887333;

  public static final int material_motion_easing_standard = 2131887334;

  public static final int material_slider_range_end = 2131887335;

  public static final int material_slider_range_start = 2131887336;

  public static final int material_timepicker_am = 2131887337;

  public static final int material_timepicker_clock_mode_description = 2131887338;

  public static final int material_timepicker_hour = 2131887339;

  public static final int material_timepicker_minute = 2131887340;

  public static final int material_timepicker_pm = 2131887341;

  public static final int material_timepicker_select_time = 2131887342;

  public static final int material_timepicker_text_input_mode_description = 2131887343;

  /**
   * Holds 2131887350. material_timepicker_text_input_mode_description is 2131887343, so six
   * numbers between them go unused.
   */
  public static final int meigui = 2131887350;

  public static final int memeda = 2131887351;

  public static final int message_num = 2131887359;

  public static final int miantiao = 2131887377;

  public static final int mifan = 2131887378;

  public static final int minute = 2131887385;

  public static final int modify_cancel_shut_up_all = 2131887386;

  public static final int modify_group_add_opt = 2131887387;

  public static final int modify_group_avatar = 2131887388;

  public static final int modify_group_id = 2131887389;

  public static final int modify_group_name = 2131887390;

  public static final int modify_group_name_is = 2131887391;

  public static final int modify_group_name_success = 2131887392;

  public static final int modify_group_notice = 2131887393;

  public static final int modify_group_notice_success = 2131887394;

  public static final int modify_icon_fail = 2131887395;

  public static final int modify_icon_suc = 2131887396;

  public static final int modify_introduction = 2131887397;

  public static final int modify_nick_name_in_goup = 2131887398;

  public static final int modify_nickname_success = 2131887399;

  public static final int modify_notice = 2131887400;

  public static final int modify_shut_up_all = 2131887401;

  public static final int month = 2131887402;

  public static final int more_text = 2131887403;

  public static final int move_owner = 2131887404;

  public static final int msg_generate_has_not_design_face = 2131887406;

  /**
   * Blank final, assigned 2131887407 in the static block, between msg_generate_has_not_design_face
   * (2131887406) and msg_unblock_user (2131887408).
   */
  public static final int msg_set_main_ava;

  public static final int msg_unblock_user = 2131887408;

  /**
   * Starts 35 declarations through mtrl_picker_toggle_to_year_selection, spanning 2131887409 to
   * 2131887443, 34 steps, so they are contiguous.
   */
  public static final int mtrl_badge_numberless_content_description = 2131887409;

  public static final int mtrl_chip_close_icon_content_description = 2131887410;

  public static final int mtrl_exceed_max_badge_number_content_description = 2131887411;

  public static final int mtrl_exceed_max_badge_number_suffix = 2131887412;

  public static final int mtrl_picker_a11y_next_month = 2131887413;

  public static final int mtrl_picker_a11y_prev_month = 2131887414;

  public static final int mtrl_picker_announce_current_selection = 2131887415;

  public static final int mtrl_picker_cancel = 2131887416;

  public static final int mtrl_picker_confirm = 2131887417;

  public static final int mtrl_picker_date_header_selected = 2131887418;

  public static final int mtrl_picker_date_header_title = 2131887419;

  public static final int mtrl_picker_date_header_unselected = 2131887420;

  public static final int mtrl_picker_day_of_week_column_header = 2131887421;

  public static final int mtrl_picker_invalid_format = 2131887422;

  public static final int mtrl_picker_invalid_format_example = 2131887423;

  public static final int mtrl_picker_invalid_format_use = 2131887424;

  public static final int mtrl_picker_invalid_range = 2131887425;

  public static final int mtrl_picker_navigate_to_year_description = 2131887426;

  public static final int mtrl_picker_out_of_range = 2131887427;

  public static final int mtrl_picker_range_header_only_end_selected = 2131887428;

  public static final int mtrl_picker_range_header_only_start_selected = 2131887429;

  public static final int mtrl_picker_range_header_selected = 2131887430;

  public static final int mtrl_picker_range_header_title = 2131887431;

  public static final int mtrl_picker_range_header_unselected = 2131887432;

  public static final int mtrl_picker_save = 2131887433;

  public static final int mtrl_picker_text_input_date_hint = 2131887434;

  public static final int mtrl_picker_text_input_date_range_end_hint = 2131887435;

  public static final int mtrl_picker_text_input_date_range_start_hint = 2131887436;

  public static final int mtrl_picker_text_input_day_abbr = 2131887437;

  public static final int mtrl_picker_text_input_month_abbr = 2131887438;

  public static final int mtrl_picker_text_input_year_abbr = 2131887439;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131887440;

  public static final int mtrl_picker_toggle_to_day_selection = 2131887441;

  public static final int mtrl_picker_toggle_to_text_input_mode = 2131887442;

  public static final int mtrl_picker_toggle_to_year_selection = 2131887443;

  public static final int naiping = 2131887444;

  public static final int nanguo = 2131887445;

  public static final int naozhong = 2131887446;

  public static final int net_work_error = 2131887447;

  public static final int new_friend = 2131887448;

  public static final int nickname = 2131887452;

  /**
   * Blank final, assigned 2131887453 in the static block, right after nickname (2131887452). The
   * number 2131887454 is then unclaimed before no_emoji.
   */
  public static final int no;

  public static final int no_emoji = 2131887455;

  public static final int no_event_cancle_tip = 2131887456;

  public static final int no_event_confirm_tip = 2131887457;

  public static final int no_friend_apply = 2131887458;

  public static final int no_response_call = 2131887459;

  public static final int no_support_msg = 2131887460;

  public static final int not_display = 2131887461;

  public static final int nu = 2131887462;

  /**
   * Blank final, assigned 2131887464 in the static block. nu holds 2131887462, so 2131887463 is
   * unclaimed, and ok_emoji follows at 2131887465.
   */
  public static final int ok;

  public static final int ok_emoji = 2131887465;

  public static final int opacity = 2131887466;

  public static final int open_file_tips = 2131887467;

  public static final int other_friend_limit = 2131887468;

  public static final int other_line_busy = 2131887469;

  public static final int ouhuo = 2131887470;

  public static final int password_toggle_content_description = 2131887471;

  public static final int path_password_eye = 2131887472;

  public static final int path_password_eye_mask_strike_through = 2131887473;

  public static final int path_password_eye_mask_visible = 2131887474;

  public static final int path_password_strike_through = 2131887475;

  public static final int permission_agree = 2131887476;

  public static final int permission_content = 2131887477;

  public static final int permission_no_camera = 2131887478;

  public static final int permission_reject = 2131887479;

  public static final int permission_storage_msg = 2131887480;

  public static final int permission_storage_title = 2131887481;

  public static final int photo = 2131887482;

  public static final int photo_error_no_enough_store_space = 2131887483;

  public static final int photo_error_no_permission_of_camera = 2131887484;

  public static final int photo_error_open_camera_fail = 2131887485;

  public static final int photo_msg_no_network = 2131887486;

  public static final int photo_select_picture = 2131887487;

  public static final int piaochong = 2131887488;

  public static final int pic = 2131887489;

  public static final int picture_ai_cut_loading_title = 2131887490;

  public static final int picture_cut_done = 2131887491;

  public static final int picture_cut_fail = 2131887492;

  public static final int picture_cut_title = 2131887493;

  public static final int picture_cut_type_avatar = 2131887494;

  public static final int picture_cut_type_general = 2131887495;

  public static final int picture_cut_type_item = 2131887496;

  public static final int picture_cut_type_portrait = 2131887497;

  public static final int picture_extra = 2131887498;

  public static final int picture_pix_size_limit_tip = 2131887499;

  public static final int piezui = 2131887500;

  public static final int pijiu = 2131887501;

  public static final int pingpang = 2131887502;

  public static final int piqiu = 2131887503;

  public static final int play_error_tip = 2131887504;

  public static final int player_play_go_on = 2131887505;

  public static final int player_wifi_desc = 2131887506;

  /**
   * Holds 2131887564, while player_wifi_desc holds 2131887506, so the 57 numbers in between belong
   * to no field.
   */
  public static final int post_detail_comment_format = 2131887564;

  public static final int post_detail_video_loading = 2131887565;

  public static final int post_to_world = 2131887566;

  public static final int preview_count = 2131887567;

  public static final int preview_image_count = 2131887568;

  public static final int private_group = 2131887569;

  public static final int profile = 2131887578;

  public static final int profile_add_wording = 2131887579;

  public static final int profile_black = 2131887580;

  public static final int profile_chat = 2131887581;

  public static final int profile_chat_background = 2131887582;

  public static final int profile_clear_message = 2131887583;

  public static final int profile_delete_friend = 2131887584;

  public static final int profile_detail = 2131887585;

  public static final int profile_id = 2131887586;

  public static final int profile_msgrev_opt = 2131887587;

  public static final int profile_remark = 2131887588;

  public static final int profile_remark_edit = 2131887589;

  public static final int profile_video_chat = 2131887590;

  public static final int profile_voice_chat = 2131887591;

  public static final int public_group = 2131887593;

  /**
   * The purchase_spine fields take 2131887608 to 2131887612. coin precedes gem because 'c' sorts
   * before 'g'.
   */
  public static final int purchase_spine_amount_select = 2131887608;

  public static final int purchase_spine_cancel = 2131887609;

  public static final int purchase_spine_invest = 2131887610;

  public static final int purchase_spine_not_enough_money_coin = 2131887611;

  public static final int purchase_spine_not_enough_money_gem = 2131887612;

  public static final int qiang = 2131887613;

  public static final int qiaoda = 2131887614;

  public static final int qingwa = 2131887615;

  public static final int qiudale = 2131887616;

  public static final int quantou = 2131887617;

  public static final int quit_chat_top = 2131887618;

  public static final int quit_group = 2131887619;

  public static final int quit_group_tip = 2131887620;

  public static final int quote_button = 2131887621;

  public static final int record_fail = 2131887626;

  public static final int record_limit_tips = 2131887627;

  public static final int record_null = 2131887628;

  public static final int record_occupied = 2131887629;

  public static final int record_time_tip = 2131887630;

  public static final int reedit_msg = 2131887631;

  public static final int refresh_finish = 2131887633;

  public static final int refreshing = 2131887635;

  public static final int refuse = 2131887636;

  public static final int refused = 2131887637;

  public static final int reject_call = 2131887638;

  public static final int reject_calls = 2131887639;

  public static final int reject_group_calls = 2131887640;

  public static final int reject_join_tip = 2131887641;

  public static final int release_end = 2131887646;

  public static final int remaining_slots = 2131887647;

  public static final int remove = 2131887648;

  public static final int remove_fail_tip = 2131887649;

  public static final int remove_group_member = 2131887650;

  public static final int remove_member = 2131887651;

  public static final int remove_tip_fail = 2131887652;

  public static final int remove_tip_suc = 2131887653;

  public static final int replaceable_props = 2131887654;

  public static final int reply_button = 2131887655;

  public static final int request_accepted = 2131887679;

  public static final int request_agree = 2131887680;

  public static final int request_wait = 2131887681;

  public static final int request_waiting = 2131887682;

  public static final int resend_action = 2131887683;

  public static final int resend_tips = 2131887684;

  public static final int revoke_action = 2131887685;

  public static final int revoke_fail = 2131887686;

  public static final int revoke_tips = 2131887687;

  public static final int revoke_tips_other = 2131887688;

  public static final int revoke_tips_you = 2131887689;

  public static final int ruo = 2131887690;

  public static final int save = 2131887691;

  public static final int save_failed = 2131887692;

  public static final int save_success = 2131887693;

  public static final int saving_tips = 2131887694;

  public static final int say_time_short = 2131887695;

  public static final int sdk_version = 2131887696;

  public static final int se = 2131887697;

  public static final int search_call_hint = 2131887699;

  public static final int search_menu_title = 2131887702;

  public static final int select_chat = 2131887703;

  public static final int select_complete = 2131887704;

  public static final int select_limit = 2131887705;

  public static final int selector_title = 2131887706;

  public static final int send = 2131887707;

  public static final int send_failed = 2131887708;

  public static final int send_failed_file_not_exists = 2131887709;

  public static final int send_request = 2131887710;

  public static final int send_two_mins = 2131887711;

  public static final int sended = 2131887712;

  public static final int sending = 2131887713;

  /**
   * Blank final, assigned 2131887714 in the static block. The set_as_ and set_post fields are
   * written out of order there (public, private, main, post), but their ids still follow name
   * order: main 714, private 715, public 716.
   */
  public static final int set_as_main_ava;

  /**
   * Blank final, assigned 2131887715 in the static block.
   */
  public static final int set_as_private;

  /**
   * Blank final, assigned 2131887716 in the static block.
   */
  public static final int set_as_public;

  public static final int set_in_blacklist = 2131887717;

  /**
   * Blank final, assigned 2131887718 in the static block. That places it after the literal
   * set_in_blacklist (2131887717), because "p" sorts after "i".
   */
  public static final int set_post_for_likes;

  public static final int setting = 2131887719;

  /**
   * Starts the setting_attribute_ fields, 2131887720 to 2131887754. Each *_hint name sits directly
   * after its base name, since the shorter name is a prefix.
   */
  public static final int setting_attribute_add_label_exists_tips = 2131887720;

  public static final int setting_attribute_add_label_hint = 2131887721;

  public static final int setting_attribute_add_label_tips = 2131887722;

  public static final int setting_attribute_age = 2131887723;

  public static final int setting_attribute_age_hint = 2131887724;

  public static final int setting_attribute_birthday = 2131887725;

  public static final int setting_attribute_collapse = 2131887726;

  public static final int setting_attribute_color = 2131887727;

  public static final int setting_attribute_color_hint = 2131887728;

  public static final int setting_attribute_dislikes = 2131887729;

  public static final int setting_attribute_dislikes_hint = 2131887730;

  public static final int setting_attribute_food = 2131887731;

  public static final int setting_attribute_food_hint = 2131887732;

  public static final int setting_attribute_gender = 2131887733;

  public static final int setting_attribute_gender_hint = 2131887734;

  public static final int setting_attribute_horoscope = 2131887735;

  public static final int setting_attribute_horoscope_hint = 2131887736;

  public static final int setting_attribute_input_default_hint = 2131887737;

  public static final int setting_attribute_interests = 2131887738;

  public static final int setting_attribute_interests_hint = 2131887739;

  public static final int setting_attribute_more = 2131887740;

  public static final int setting_attribute_other_traits = 2131887741;

  public static final int setting_attribute_profession = 2131887742;

  public static final int setting_attribute_profession_hint = 2131887743;

  public static final int setting_attribute_season = 2131887744;

  public static final int setting_attribute_season_hint = 2131887745;

  public static final int setting_attribute_selected_label_tips = 2131887746;

  public static final int setting_attribute_strength = 2131887747;

  public static final int setting_attribute_summary = 2131887748;

  public static final int setting_attribute_summary_hint = 2131887749;

  public static final int setting_attribute_tab_basic = 2131887750;

  public static final int setting_attribute_tab_personality = 2131887751;

  public static final int setting_attribute_tab_preferences = 2131887752;

  public static final int setting_attribute_text_illegal = 2131887753;

  public static final int setting_attribute_weakness = 2131887754;

  public static final int setting_fail = 2131887755;

  public static final int setting_success = 2131887756;

  public static final int shafa = 2131887757;

  public static final int shandian = 2131887758;

  /**
   * Blank final, assigned 2131887759 in the static block, between shandian (2131887758) and
   * share_title_discord (2131887760).
   */
  public static final int share_character_recover_bg;

  public static final int share_title_discord = 2131887760;

  public static final int share_title_facebook = 2131887761;

  public static final int share_title_instagram = 2131887762;

  public static final int share_title_more = 2131887763;

  public static final int share_title_tiktok = 2131887764;

  public static final int share_title_twitter = 2131887765;

  public static final int shengli = 2131887766;

  public static final int shiai = 2131887767;

  public static final int shopping_error_delivered = 2131887768;

  public static final int shopping_error_pay_fail = 2131887769;

  public static final int shopping_history_status_deliver_fail = 2131887770;

  public static final int shopping_history_status_delivered = 2131887771;

  public static final int shopping_history_status_delivering = 2131887772;

  public static final int shopping_success_purchase = 2131887773;

  public static final int shopping_title_history = 2131887774;

  public static final int shopping_toast_deliver_error = 2131887775;

  public static final int shopping_toast_delivering = 2131887776;

  public static final int shopping_toast_pay_success = 2131887777;

  public static final int shouqiang = 2131887778;

  public static final int social_chat_group_joined = 2131887793;

  public static final int social_chat_group_list_tip = 2131887794;

  public static final int social_chat_group_managing = 2131887795;

  public static final int social_chat_max_group_reached = 2131887796;

  public static final int someone_has_read = 2131887797;

  public static final int someone_have_read = 2131887798;

  public static final int someone_unread = 2131887799;

  /**
   * Starts the sp_character_ fields at 2131887800. "sp_" sorts before "spdiy" and "spine" because
   * '_' (0x5F) comes before any lowercase letter.
   */
  public static final int sp_character_confirm_to_delete = 2131887800;

  public static final int sp_character_create_boy = 2131887801;

  public static final int sp_character_create_girl = 2131887802;

  public static final int sp_character_edit = 2131887803;

  public static final int sp_character_error_avatar_missing = 2131887804;

  public static final int sp_character_error_character_no_sex = 2131887805;

  public static final int sp_character_error_no_found_action = 2131887806;

  public static final int sp_character_error_no_init = 2131887807;

  public static final int sp_character_error_no_input_name = 2131887808;

  public static final int sp_character_error_phiz_no_support_direction = 2131887809;

  public static final int sp_character_finish = 2131887810;

  public static final int sp_character_give_up_character = 2131887811;

  public static final int sp_character_hint_input_name = 2131887812;

  public static final int sp_character_login_after = 2131887813;

  public static final int sp_character_login_now = 2131887814;

  public static final int sp_character_msg_whether_no_save_character_to_quit = 2131887815;

  public static final int sp_character_sort_title = 2131887816;

  public static final int sp_character_tips_login_after_save_character = 2131887817;

  public static final int sp_diy_character_fill = 2131887818;

  public static final int sp_editor_no_save = 2131887819;

  public static final int sp_save_success = 2131887820;

  public static final int spdiy_activity_title = 2131887821;

  public static final int spdiy_edit_char_name = 2131887822;

  public static final int spdiy_edit_spine_exit_dialog_msg = 2131887823;

  public static final int spdiy_edit_spine_exit_dialog_title = 2131887824;

  public static final int spdiy_edit_spine_menu_title_tiny_color = 2131887825;

  public static final int spdiy_edit_spine_menu_toast_default = 2131887826;

  public static final int spdiy_edit_spine_menu_toast_need_to_selected = 2131887827;

  public static final int spdiy_edit_spine_menu_toast_should_buy_to_grad = 2131887828;

  public static final int spdiy_edit_spine_nickname_empty = 2131887829;

  public static final int spdiy_edit_spine_nickname_len = 2131887830;

  public static final int spdiy_fragment_spine_character_action_menu_tab_action = 2131887831;

  public static final int spdiy_fragment_spine_character_action_menu_tab_group = 2131887832;

  public static final int spdiy_fragment_spine_character_action_menu_tab_phiz = 2131887833;

  public static final int spdiy_fragment_spine_character_suit_detail = 2131887834;

  public static final int spdiy_menu_no_buy = 2131887835;

  public static final int spdiy_spine_init_error_unsupported_rp_version = 2131887836;

  public static final int spine_character_collocation_tip_desc = 2131887837;

  public static final int spine_character_collocation_tip_title = 2131887838;

  public static final int spine_character_edit_msg_jump_to_design_dialog = 2131887839;

  public static final int spine_character_edit_msg_recover_default_parts = 2131887840;

  public static final int spine_character_edit_recover_dialog_no = 2131887841;

  public static final int spine_character_edit_recover_dialog_yes = 2131887842;

  public static final int spine_character_label_skin_preset_color = 2131887843;

  public static final int spine_character_res_clothing_template_dialog_msg = 2131887844;

  public static final int spine_character_res_clothing_template_dialog_title = 2131887845;

  public static final int spine_character_simple_profile_edit_more_tip = 2131887846;

  public static final int spine_character_text_action_relative_parts_btn = 2131887847;

  public static final int spine_character_text_action_relative_parts_btn_num = 2131887848;

  public static final int spine_character_title_skin_platte = 2131887849;

  public static final int spine_character_toast_no_replaceable_props = 2131887850;

  public static final int spine_character_unsupported_version = 2131887851;

  public static final int spine_collcation_delete_dialog_msg = 2131887852;

  public static final int spine_collocation_toast_max_size_reached = 2131887853;

  public static final int spine_edit_dialog_lock_res_title = 2131887854;

  public static final int spine_edit_play_mode_text_animated = 2131887855;

  public static final int spine_edit_play_mode_text_normal = 2131887856;

  public static final int spine_edit_shared_suit_dialog_ava_code = 2131887857;

  public static final int spine_edit_shared_suit_dialog_choose_describe = 2131887858;

  public static final int spine_edit_shared_suit_dialog_choose_title = 2131887859;

  public static final int spine_edit_shared_suit_dialog_code_tips = 2131887860;

  public static final int spine_edit_shared_suit_dialog_discord_server = 2131887861;

  public static final int spine_edit_shared_suit_dialog_got_it = 2131887862;

  public static final int spine_edit_shared_suit_dialog_guide_describe_one = 2131887863;

  public static final int spine_edit_shared_suit_dialog_guide_describe_two_a = 2131887864;

  public static final int spine_edit_shared_suit_dialog_guide_describe_two_b = 2131887865;

  public static final int spine_edit_shared_suit_dialog_guide_title = 2131887866;

  public static final int spine_edit_shared_suit_dialog_import_discard = 2131887867;

  public static final int spine_edit_shared_suit_dialog_import_msg = 2131887868;

  public static final int spine_edit_shared_suit_dialog_import_stay_here = 2131887869;

  public static final int spine_edit_shared_suit_dialog_import_title = 2131887870;

  public static final int spine_edit_shared_suit_dialog_imported = 2131887871;

  public static final int spine_edit_shared_suit_dialog_input_code_empty = 2131887872;

  public static final int spine_edit_shared_suit_dialog_input_title = 2131887873;

  public static final int spine_edit_shared_suit_dialog_resource_from = 2131887874;

  public static final int spine_edit_shared_suit_dialog_save_to_album = 2131887875;

  public static final int spine_edit_shared_suit_dialog_save_to_album_fail = 2131887876;

  public static final int spine_edit_shared_suit_dialog_save_to_album_successfully = 2131887877;

  public static final int spine_edit_shared_suit_dialog_scan_filed = 2131887878;

  public static final int spine_edit_shared_suit_dialog_shared_code = 2131887879;

  public static final int spine_edit_shared_suit_import_filed = 2131887880;

  public static final int spine_edit_spine_menu_sub_title_hues = 2131887881;

  public static final int spine_edit_spine_menu_sub_title_lightness = 2131887882;

  public static final int spine_edit_spine_menu_sub_title_saturation = 2131887883;

  public static final int spine_edit_spine_menu_title_diy_color = 2131887884;

  public static final int spine_face_direction_back = 2131887885;

  public static final int spine_face_direction_front = 2131887886;

  public static final int spine_face_direction_side = 2131887887;

  public static final int spine_menu_resource_default = 2131887888;

  public static final int spine_menu_tab_action = 2131887889;

  public static final int spine_menu_tab_action_group = 2131887890;

  public static final int spine_menu_tab_expression = 2131887891;

  public static final int spine_purchase = 2131887892;

  public static final int spine_purchase_dialog_suit_detail_label_count = 2131887893;

  public static final int spine_purchase_dialog_suit_detail_label_explain = 2131887894;

  public static final int spine_purchase_dialog_suit_detail_label_no_need_pay_goods = 2131887895;

  public static final int spine_purchase_dialog_suit_detail_label_total = 2131887896;

  public static final int spine_purchase_dialog_suit_detail_label_total_price = 2131887897;

  public static final int spine_purchase_dialog_suit_detail_title = 2131887898;

  public static final int spine_purchase_has_buy = 2131887899;

  public static final int spine_purchase_sure = 2131887900;

  public static final int spine_suit_import = 2131887901;

  public static final int spine_suit_parts_detail = 2131887902;

  public static final int spine_suit_remove = 2131887903;

  public static final int spine_suit_remove_no = 2131887904;

  public static final int spine_suit_remove_tip = 2131887905;

  public static final int spine_suit_remove_yes = 2131887906;

  public static final int spine_suit_share = 2131887907;

  public static final int spine_suit_share_code = 2131887908;

  public static final int spine_suit_share_code_copy_success = 2131887909;

  /**
   * Holds 2131887957, while spine_suit_share_code_copy_success holds 2131887909, leaving the 47
   * numbers from 2131887910 to 2131887956 unclaimed.
   */
  public static final int start_call = 2131887957;

  public static final int start_conversation = 2131887958;

  public static final int start_group_call = 2131887959;

  public static final int stateful_msg_try_again = 2131887961;

  public static final int stateful_nothing_found = 2131887962;

  public static final int status_bar_notification_info_overflow = 2131887963;

  public static final int sticker_upload_button = 2131887964;

  public static final int stickers = 2131887965;

  public static final int stop_call_tip = 2131887966;

  public static final int stop_group_call = 2131887967;

  public static final int storage_format_gb = 2131887968;

  public static final int storage_format_mb = 2131887969;

  public static final int storage_not_enough = 2131887970;

  public static final int suan = 2131887971;

  public static final int success = 2131887972;

  public static final int sure = 2131887973;

  public static final int system_version = 2131887974;

  public static final int taiyang = 2131887975;

  public static final int tap_capture = 2131887976;

  public static final int tap_tips = 2131887977;

  public static final int tap_video = 2131887978;

  public static final int test_custom_action = 2131887979;

  public static final int test_custom_message = 2131887980;

  /**
   * Blank final, assigned 2131887981 in the static block, just after test_custom_message
   * (2131887980). The four numbers 2131887982 to 2131887985 are then unused before
   * text_mobile_network_loading.
   */
  public static final int text_count_with_max;

  public static final int text_mobile_network_loading = 2131887986;

  public static final int tiaopi = 2131887990;

  public static final int tiaosheng = 2131887991;

  public static final int tiaotiao = 2131887992;

  public static final int time_count_down = 2131887993;

  public static final int time_just_now = 2131887994;

  public static final int time_yesterday = 2131887995;

  public static final int tips = 2131887996;

  public static final int tips_empty_group_member = 2131887997;

  public static final int tips_empty_group_type = 2131887998;

  public static final int titlebar_back = 2131888000;

  public static final int titlebar_cancle = 2131888001;

  public static final int titlebar_close = 2131888002;

  public static final int titlebar_mutiselect = 2131888003;

  /**
   * Blank final, assigned 2131888004 in the static block, right after titlebar_mutiselect
   * (2131888003).
   */
  public static final int toast_already_is_main_ava;

  public static final int toast_app_version_not_support_c2c_chat = 2131888005;

  /**
   * Blank final, assigned 2131888006 in the static block, after the literal
   * toast_app_version_not_support_c2c_chat (2131888005).
   */
  public static final int toast_at_least_set_one_ava_public;

  /**
   * Blank final, assigned 2131888008 in the static block. The number 2131888007 belongs to no
   * field, so the ids around it read 006, then 008.
   */
  public static final int toast_delete_main_ava;

  public static final int toast_flash_group_been_kicked_out = 2131888009;

  public static final int toast_part_not_design = 2131888011;

  public static final int touxiao = 2131888014;

  public static final int tu = 2131888015;

  public static final int typing = 2131888016;

  public static final int ui_at_all = 2131888017;

  public static final int ui_at_all_me = 2131888018;

  public static final int ui_at_me = 2131888019;

  public static final int un_download = 2131888020;

  public static final int unread = 2131888021;

  public static final int up_cancle_send = 2131888022;

  public static final int user_ava_upload_illegal = 2131888025;

  public static final int user_blocked = 2131888028;

  public static final int user_id = 2131888034;

  public static final int video = 2131888048;

  public static final int video_extra = 2131888049;

  public static final int video_works_video_type_all = 2131888065;

  public static final int video_works_video_type_start_fresh = 2131888066;

  public static final int video_works_video_type_template_used = 2131888067;

  public static final int view_original_image = 2131888068;

  public static final int voice_listen = 2131888069;

  public static final int voice_play_tip = 2131888070;

  public static final int wait_agree_friend = 2131888071;

  public static final int wait_tip = 2131888072;

  /**
   * Holds 2131888168, while wait_tip holds 2131888072, leaving the 95 numbers 2131888073 to
   * 2131888167 unclaimed.
   */
  public static final int weiqu = 2131888168;

  public static final int weixiao = 2131888169;

  public static final int welcome_tip = 2131888170;

  public static final int woshou = 2131888172;

  public static final int xia = 2131888173;

  public static final int xiangjiao = 2131888174;

  public static final int xiangqi = 2131888175;

  public static final int xianwen = 2131888176;

  public static final int xiayu = 2131888177;

  public static final int xigua = 2131888178;

  public static final int xinfeng = 2131888179;

  public static final int xinsuile = 2131888180;

  public static final int xiongmao = 2131888181;

  public static final int xu = 2131888182;

  public static final int year = 2131888183;

  /**
   * Blank final, assigned 2131888184 in the static block, between year (2131888183) and yinxian
   * (2131888185).
   */
  public static final int yes;

  public static final int yinxian = 2131888185;

  public static final int yiwen = 2131888186;

  public static final int you_app = 2131888187;

  public static final int youchetou = 2131888188;

  public static final int youhengheng = 2131888189;

  public static final int youtaiji = 2131888190;

  public static final int yueliang = 2131888191;

  public static final int yun = 2131888192;

  public static final int yusan = 2131888193;

  public static final int zaijian = 2131888194;

  public static final int zhadan = 2131888196;

  public static final int zhemo = 2131888197;

  public static final int zhijin = 2131888198;

  public static final int zhouma = 2131888199;

  public static final int zhukuang = 2131888200;

  public static final int zhutou = 2131888201;

  public static final int zuanjie = 2131888202;

  public static final int zuanquan = 2131888203;

  public static final int zuochetou = 2131888204;

  public static final int zuohengheng = 2131888205;

  /**
   * The highest id in the class. The span from 2131886080 to here holds 2127 numbers but only 1498
   * fields, so at least 629 numbers in the range are claimed by none. Headroom to
   * Integer.MAX_VALUE is 15595441, and a literal above 2147483647 would not compile as an int.
   */
  public static final int zuotaiji = 2131888206;

  static {
    // Runs once, when the class is initialized, which happens on the first read of any of the 58
    // blank finals. Reads of literal fields are inlined and do not trigger it. The assignments
    // appear in no numeric order, but none reads another field, so reordering them changes
    // nothing.
    text_count_with_max = 2131887981;
    // The five handwriting ids are written here in the order one, two, three, four, five, yet
    // their values run 114, 116, 115, 113, 112. The numbers come from the spelling of the suffix,
    // so this listing order carries no meaning.
    gallery_character_share_style_name_handwriting_one = 2131887114;
    gallery_character_share_style_name_handwriting_two = 2131887116;
    gallery_character_share_style_name_handwriting_three = 2131887115;
    gallery_character_share_style_name_handwriting_four = 2131887113;
    gallery_character_share_style_name_handwriting_five = 2131887112;
    gallery_character_share_style_name_halloween = 2131887111;
    share_character_recover_bg = 2131887759;
    // btn, title and msg are written in that order but take 467, 469 and 468. Any reordering of
    // these three lines keeps each field's value, since each line is an independent store.
    ava_manager_dialog_btn_recover = 2131886467;
    ava_manager_dialog_title_recover = 2131886469;
    ava_manager_dialog_msg_recover = 2131886468;
    bubble_text_clothing_diy = 2131886527;
    bubble_text_dressup = 2131886528;
    bubble_text_profile = 2131886529;
    // Fills the single hole between camera (2131886535) and cancle_banned (2131886537). Assigning
    // this field a second time anywhere would be a compile error, because it is final.
    cancel = 2131886536;
    // ok, yes and no each fill one-number holes among literal neighbours: ok sits at 464 beside
    // ok_emoji's 465, yes at 184 between year's 183 and yinxian's 185, and no at 453 right after
    // nickname's 452.
    ok = 2131887464;
    yes = 2131888184;
    no = 2131887453;
    manager_ava_select_ava_title = 2131887318;
    manager_sort_tips = 2131887320;
    // These four values, 716, 715, 714 and 718, surround the literal set_in_blacklist at
    // 2131887717. Together the five form the contiguous range 2131887714 to 2131887718.
    set_as_public = 2131887716;
    set_as_private = 2131887715;
    set_as_main_ava = 2131887714;
    set_post_for_likes = 2131887718;
    msg_set_main_ava = 2131887407;
    // Written as 004, 008, 006. toast_app_version_not_support_c2c_chat holds 005 as a literal, and
    // 007 belongs to no field.
    toast_already_is_main_ava = 2131888004;
    toast_delete_main_ava = 2131888008;
    toast_at_least_set_one_ava_public = 2131888006;
    character_serial_number = 2131886612;
    character_manager_guide_tip = 2131886597;
    // The guide ids are set here in an order unrelated to their values (552, 555, 558, 551, 549,
    // 556, 557, 553). Each still equals what its name's alphabetical slot among the
    // character_ava_guide_ fields requires.
    character_ava_guide_dress_up = 2131886552;
    character_ava_guide_head_element = 2131886555;
    character_ava_guide_switch_direction = 2131886558;
    character_ava_guide_click_canvas = 2131886551;
    character_ava_guide_change_clothes = 2131886549;
    character_ava_guide_pose_switch = 2131886556;
    character_ava_guide_skin_tone = 2131886557;
    character_ava_guide_edit_name = 2131886553;
    character_ava_delete = 2131886545;
    character_ava_edit = 2131886546;
    character_ava_profile = 2131886559;
    character_ava_share_card = 2131886560;
    character_ava_error_no_choose_template = 2131886547;
    character_ava_error_template_is_empty = 2131886548;
    gallery_give_your_ava_name = 2131887121;
    gallery_error_no_input_name = 2131887120;
    gallery_confirm_to_delete = 2131887118;
    // The gallery share-style ids written here (103 to 108) combine with the earlier handwriting
    // and halloween lines and the literal full and full_wanted fields to fill 2131887101 to
    // 2131887121 without a hole.
    gallery_character_share_style_name_born = 2131887103;
    gallery_character_share_style_name_dialog_one = 2131887106;
    gallery_character_share_style_name_dialog_two = 2131887108;
    gallery_character_share_style_name_dialog_three = 2131887107;
    gallery_character_share_style_name_brief = 2131887104;
    gallery_character_share_style_name_brief_wanted = 2131887105;
    gallery_character_share_title = 2131887117;
    gallery_character_share_save_fail = 2131887101;
    gallery_character_share_save_success = 2131887102;
    global_unsupported_version = 2131887145;
    // The final assignment. When it completes, every blank final holds its id, and class
    // initialization finishes with all 1498 fields set.
    data_parse_error = 2131886832;
  }

  /**
   * Private, so no code outside this class can construct an instance. No member needs one, since
   * every field is static.
   */
  private R$string() {}
}
