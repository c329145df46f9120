/*
 * Maps string resource names to int IDs that Android resource lookups such as Resources.getString
 * and Context.getString turn into text at run time. The class has no methods and no mutable state.
 * Every member is a public static final int set from a literal, so each is a compile-time constant
 * that Java copies into any class reading it; a changed value reaches only callers that are
 * recompiled. Every value has the form 0x7f12EEEE, with the low 16 bits as an entry index. The
 * listing runs in character-code order of the names with rising IDs, but the IDs skip values, so
 * no ID can be computed from another by counting fields.
 */
package com.valtevex.avacut.account;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated, and every use is a static read such as R$string.cancel. Because each value is a
 * constant expression, these fields can also serve as case labels in a switch over an int resource
 * ID, which a field not initialised by a constant could not.
 */
public final class R$string {

    /**
     * Holds the lowest value in the class, entry index 0. In decimal it is 2131886080: 0x7f
     * shifted left 24 bits gives 2130706432, and 0x12 shifted left 16 bits adds 1179648. That
     * decimal form is what shows up when an ID is logged as a plain int. The capitalised names
     * from here through TUIkitErrorSVRMsgNotSelfFriend fill entries 0x0000 to 0x011d with no gap:
     * 286 fields for 286 indices. This name leads the class because its fifth letter is r (0x72),
     * which sorts before the t (0x74) in the names that follow.
     */
    public static final int TUIKirErrorSVRFriendAccountNotFoundEx = 0x7f120000;

    /**
     * Sorts ahead of the ErrorAutoLoginNeedUserSig field below because names are compared by
     * character code, not by case-folded spelling. After the shared prefix, this name has
     * uppercase R (0x52) where the next has lowercase r (0x72), and 0x52 is smaller. A maintainer
     * scanning for a name while ignoring case will therefore find the all-caps ERROR names ahead
     * of the mixed-case Error ones.
     */
    public static final int TUIKitERRORSDKNetResetByPeer = 0x7f120001;

    /**
     * Passing this int to Resources.getString returns the text stored under entry 0x0002. If the
     * running resource table has no entry with this ID, Android throws Resources.NotFoundException
     * rather than returning null or empty text. A value copied into a caller at compile time that
     * no longer matches the table therefore surfaces as that exception at the lookup site.
     */
    public static final int TUIKitErrorAutoLoginNeedUserSig = 0x7f120002;

    public static final int TUIKitErrorBindFaildIsBinding = 0x7f120003;

    public static final int TUIKitErrorBindFaildRegTimeout = 0x7f120004;

    public static final int TUIKitErrorCrossThread = 0x7f120005;

    public static final int TUIKitErrorDatabaseOperateFailed = 0x7f120006;

    /**
     * ErrorEmptyFile sits at entry 0x07, apart from the ErrorFileNotFound, ErrorFileOpenFailed and
     * ErrorFileTooLarge fields at 0x0a, 0x0b and 0x0c. Its name sorts by Empty rather than by
     * File, and E comes before F. Fields that share a meaning are therefore not always neighbours
     * in ID order.
     */
    public static final int TUIKitErrorEmptyFile = 0x7f120007;

    public static final int TUIKitErrorEnableUserStatusOnConsole = 0x7f120008;

    public static final int TUIKitErrorExpiredSessionNode = 0x7f120009;

    public static final int TUIKitErrorFileNotFound = 0x7f12000a;

    public static final int TUIKitErrorFileOpenFailed = 0x7f12000b;

    public static final int TUIKitErrorFileTooLarge = 0x7f12000c;

    public static final int TUIKitErrorFileTransAuthFailed = 0x7f12000d;

    public static final int TUIKitErrorFileTransDownloadFailed = 0x7f12000e;

    public static final int TUIKitErrorFileTransNoServer = 0x7f12000f;

    public static final int TUIKitErrorFileTransUploadFailed = 0x7f120010;

    public static final int TUIKitErrorFileTransUploadFailedNotImage = 0x7f120011;

    /**
     * The three FriendshipProxy fields take consecutive entries 0x12, 0x13 and 0x14, in the order
     * LocalCheckErr, SyncedFail, Syncing. SyncedFail precedes Syncing because after Sync the
     * letter e is followed by d (0x64) in one name and the other name has i (0x69) straight after
     * Sync, so the comparison is decided there.
     */
    public static final int TUIKitErrorFriendshipProxyLocalCheckErr = 0x7f120012;

    public static final int TUIKitErrorFriendshipProxySyncedFail = 0x7f120013;

    public static final int TUIKitErrorFriendshipProxySyncing = 0x7f120014;

    public static final int TUIKitErrorGroupInvalidField = 0x7f120015;

    public static final int TUIKitErrorGroupStoreageDisabled = 0x7f120016;

    public static final int TUIKitErrorHTTPRequestFailed = 0x7f120017;

    /**
     * IOOperateFaild, at entry 0x18, sorts before ErrorInProcess at 0x19 because its second letter
     * is uppercase O (0x4f) while the next name has lowercase n (0x6e). Both names start with I,
     * so the order is decided by case, and that puts every all-caps run ahead of its mixed-case
     * neighbours.
     */
    public static final int TUIKitErrorIOOperateFaild = 0x7f120018;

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
     * LoginSigExpire (entry 0x28), SVRAccountUserSigExpired (entry 0x7a) and ErrorUserSigExpired
     * (entry 0x115) are three separate fields with similar wording. An equality test against one
     * of them never matches the others, because their values differ. Code that maps a failure to a
     * message has to name the exact field it wants.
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

    public static final int TUIKitErrorReqInvaidReq = 0x7f12003a;

    public static final int TUIKitErrorReqInvalidCookie = 0x7f12003b;

    public static final int TUIKitErrorReqInvalidSign = 0x7f12003c;

    public static final int TUIKitErrorReqKickOff = 0x7f12003d;

    public static final int TUIKitErrorReqNoNetOnReq = 0x7f12003e;

    public static final int TUIKitErrorReqNoNetOnResp = 0x7f12003f;

    public static final int TUIKitErrorReqOnverLoaded = 0x7f120040;

    public static final int TUIKitErrorReqServiceSuspend = 0x7f120041;

    /**
     * The RequestNoNetOnReq and RequestNoNetOnRsp pair at entries 0x42 and 0x43 is separate from
     * the ReqNoNetOnReq and ReqNoNetOnResp pair at 0x3e and 0x3f. All four are plain ints, so
     * choosing the wrong one compiles without complaint and only the text shown to the user
     * differs.
     */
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
     * SDKHadInit (entry 0x54) and SDKNotInit (entry 0x68) are 20 entries apart even though their
     * names differ in only a few letters. The names that sort between them, SDKMsgKeyReqDifferRsp
     * and the eighteen SDKNet fields, fill entries 0x55 to 0x67. SDKNet sorts before SDKNot
     * because e (0x65) precedes o (0x6f).
     */
    public static final int TUIKitErrorSDKHadInit = 0x7f120054;

    public static final int TUIKitErrorSDKMsgKeyReqDifferRsp = 0x7f120055;

    public static final int TUIKitErrorSDKNetAllreadyConn = 0x7f120056;

    public static final int TUIKitErrorSDKNetAuthInvalid = 0x7f120057;

    public static final int TUIKitErrorSDKNetCompressFailed = 0x7f120058;

    public static final int TUIKitErrorSDKNetConnRefuse = 0x7f120059;

    /**
     * SDKNetConnTimeout (0x5a) comes before SDKNetConnectReset (0x5b). After the shared Conn, one
     * name continues with uppercase T (0x54) and the other with lowercase e (0x65), and the
     * uppercase letter sorts first. The same case rule runs through the whole listing.
     */
    public static final int TUIKitErrorSDKNetConnTimeout = 0x7f12005a;

    public static final int TUIKitErrorSDKNetConnectReset = 0x7f12005b;

    public static final int TUIKitErrorSDKNetDecodeFailed = 0x7f12005c;

    public static final int TUIKitErrorSDKNetDisconnect = 0x7f12005d;

    public static final int TUIKitErrorSDKNetEncodeFailed = 0x7f12005e;

    public static final int TUIKitErrorSDKNetFreqLimit = 0x7f12005f;

    public static final int TUIKitErrorSDKNetHostGetAddressFailed = 0x7f120060;

    public static final int TUIKitErrorSDKNetNetUnreach = 0x7f120061;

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
     * This name has a lowercase n after SDK, so it sorts after SDKSVRSSOVCode, since n (0x6e)
     * follows S (0x53). It does not sit among the SDKNet fields at entries 0x56 to 0x67, and its
     * entry is 0x6b. Searching the listing for the SDKNet group will not find it there.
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

    /**
     * The eight AccountUserSig fields fill entries 0x78 to 0x7f in suffix order: CheckFailed,
     * Empty, Expired, MismatchId, MismatchPublicKey, MismatchSdkAppid, PublicKeyNotFound and
     * SdkAppidNotFount. AccountInvalidUserSig stays apart at 0x75, because Invalid sorts before
     * UserSig.
     */
    public static final int TUIKitErrorSVRAccountUserSigCheckFailed = 0x7f120078;

    public static final int TUIKitErrorSVRAccountUserSigEmpty = 0x7f120079;

    public static final int TUIKitErrorSVRAccountUserSigExpired = 0x7f12007a;

    public static final int TUIKitErrorSVRAccountUserSigMismatchId = 0x7f12007b;

    public static final int TUIKitErrorSVRAccountUserSigMismatchPublicKey = 0x7f12007c;

    public static final int TUIKitErrorSVRAccountUserSigMismatchSdkAppid = 0x7f12007d;

    public static final int TUIKitErrorSVRAccountUserSigPublicKeyNotFound = 0x7f12007e;

    public static final int TUIKitErrorSVRAccountUserSigSdkAppidNotFount = 0x7f12007f;

    /**
     * SVRCommomReqJsonParseFailed (0x80) sorts ahead of every SVRCommon field, starting with
     * SVRCommonBodySizeLimit at 0x81. After the shared Commo, this name has m (0x6d) where the
     * others have n (0x6e). Its name is used as it stands by any caller, so a search for the
     * SVRCommon prefix alone will not find it.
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
     * SVRFriendshipAccountNotFound (entry 0x93) and the first field of the class (entry 0x00) have
     * similar wording but sit at opposite ends of the capitalised block. The first field's prefix
     * ends in r, which sorts ahead of every name whose prefix ends in t.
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
     * The 29 SVRGroup fields run from entry 0xa6 to 0xc2 with no gap: 0xc2 minus 0xa6 plus 1 is
     * 0x1d, which is 29. SVRGroupAllreadyMember, SVRGroupNotFound and SVRGroupPermissionDeny each
     * have counterparts in the add_group_ fields further down, with different IDs.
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

    /**
     * SVRGroupRevokeMsgTimeLimit (0xbd), SVRMsgRevokeTimeLimit (0xd6) and
     * TUIkitErrorRevokeTimeLimitExceed (0x118) are three distinct constants. A caller that
     * receives one ID and compares it with another gets false, so mappings from failure codes to
     * messages must list each field they accept.
     */
    public static final int TUIKitErrorSVRGroupRevokeMsgTimeLimit = 0x7f1200bd;

    public static final int TUIKitErrorSVRGroupRspSizeLimit = 0x7f1200be;

    public static final int TUIKitErrorSVRGroupSDkAppidDeny = 0x7f1200bf;

    public static final int TUIKitErrorSVRGroupSendMsgFreqLimit = 0x7f1200c0;

    public static final int TUIKitErrorSVRGroupShutDeny = 0x7f1200c1;

    public static final int TUIKitErrorSVRGroupSuperNotAllowQuit = 0x7f1200c2;

    public static final int TUIKitErrorSVRInitCoreFail = 0x7f1200c3;

    public static final int TUIKitErrorSVRMsgBodyNotArray = 0x7f1200c4;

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

    public static final int TUIKitErrorSVRMsgRevokeTimeLimit = 0x7f1200d6;

    public static final int TUIKitErrorSVRMsgShutupDeny = 0x7f1200d7;

    public static final int TUIKitErrorSVRMsgTimeLimit = 0x7f1200d8;

    public static final int TUIKitErrorSVRMsgToAccountCountLimit = 0x7f1200d9;

    public static final int TUIKitErrorSVRMsgToAccountNotFound = 0x7f1200da;

    public static final int TUIKitErrorSVRNoSuccessResult = 0x7f1200db;

    /**
     * The eleven SVRProfile fields take entries 0xdc to 0xe6 in suffix order, from AccountMiss to
     * ValueError. SVRNoSuccessResult at 0xdb sits just before them because N precedes P.
     */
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

    /**
     * SVRRequestTimeout (0xe7) is a separate field from SVRCommonRequestTimeout (0x8c). The two
     * differ by 0x5b, which is 91 entries. Both hold plain ints, so the compiler cannot catch a
     * swap between them.
     */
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

    /**
     * The twenty SVRSSO fields run from entry 0xf1 to 0x104. Within them, SVRSSOOverload takes
     * 0xff, the largest value that fits in one byte, and SVRSSOPacketWrong takes 0x100. The entry
     * index is a 16-bit part of the ID, so crossing that boundary changes nothing about how the ID
     * is used.
     */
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

    public static final int TUIKitErrorSVRmsgLongPollingCountLimit = 0x7f120106;

    public static final int TUIKitErrorSerializeReqFaild = 0x7f120107;

    public static final int TUIKitErrorServiceNotReady = 0x7f120108;

    /**
     * The eight TLS fields take entries 0x109 to 0x110. TLSDecrypt comes before all TLSSDK names
     * because D (0x44) precedes S (0x53). TinyIdEmpty follows at 0x111, since lowercase i (0x69)
     * sorts after the uppercase L in TLS.
     */
    public static final int TUIKitErrorTLSDecrypt = 0x7f120109;

    public static final int TUIKitErrorTLSSDKInit = 0x7f12010a;

    public static final int TUIKitErrorTLSSDKNotInitialized = 0x7f12010b;

    public static final int TUIKitErrorTLSSDKRequest = 0x7f12010c;

    public static final int TUIKitErrorTLSSDKRequestTimeout = 0x7f12010d;

    public static final int TUIKitErrorTLSSDKTRANSPackageFormat = 0x7f12010e;

    public static final int TUIKitErrorTLSSDKUninit = 0x7f12010f;

    public static final int TUIKitErrorTLSSDKUserNotFound = 0x7f120110;

    public static final int TUIKitErrorTinyIdEmpty = 0x7f120111;

    /**
     * The two UnsupporInterface fields take 0x112 and 0x113. The shorter name comes first, because
     * a name that is a prefix of another sorts before it. The same rule places group before
     * group_account_tag and kun before kun2.
     */
    public static final int TUIKitErrorUnsupporInterface = 0x7f120112;

    public static final int TUIKitErrorUnsupporInterfaceSuffix = 0x7f120113;

    public static final int TUIKitErrorUserCanceled = 0x7f120114;

    public static final int TUIKitErrorUserSigExpired = 0x7f120115;

    public static final int TUIKitErrorWifiNeedAuth = 0x7f120116;

    /**
     * TUIKitSDKMsgBodySizeLimit (0x117) sorts after every ...KitError name because S follows E. It
     * is a different constant from TUIKitErrorSVRMsgBodySizeLimit (0xc5) and
     * TUIKitErrorSVRCommonBodySizeLimit (0x81), so the three can't be used in place of one
     * another.
     */
    public static final int TUIKitSDKMsgBodySizeLimit = 0x7f120117;

    /**
     * The six fields with a lowercase k in their prefix take entries 0x118 to 0x11d. They come
     * after every uppercase-K name because k is 0x6b and K is 0x4b. Their closest-named uppercase
     * counterparts therefore sit far above them in the listing.
     */
    public static final int TUIkitErrorRevokeTimeLimitExceed = 0x7f120118;

    public static final int TUIkitErrorSVRAccountINvalidParameters = 0x7f120119;

    public static final int TUIkitErrorSVRFriendshipCountLimit = 0x7f12011a;

    public static final int TUIkitErrorSVRGroupFreqLimit = 0x7f12011b;

    public static final int TUIkitErrorSVRMsgInvalidMsgLifeTime = 0x7f12011c;

    public static final int TUIkitErrorSVRMsgNotSelfFriend = 0x7f12011d;

    /**
     * Lowercase-initial names start here and all follow the capitalised ones, because lowercase
     * letters have higher codes. This entry is 0x11e, which is 286, equal to the number of
     * capitalised fields before it. That match holds only because the capitalised run from 0 is
     * gap-free. The 27 abc_ fields run to 0x138, also without a gap.
     */
    public static final int abc_action_bar_home_description = 0x7f12011e;

    public static final int abc_action_bar_up_description = 0x7f12011f;

    public static final int abc_action_menu_overflow_description = 0x7f120120;

    public static final int abc_action_mode_done = 0x7f120121;

    public static final int abc_activity_chooser_view_see_all = 0x7f120122;

    public static final int abc_activitychooserview_choose_application = 0x7f120123;

    /**
     * abc_capital_off (0x124) precedes abc_capital_on (0x125) because f sorts before n. The pair's
     * ID order follows spelling only, so a caller choosing between them by a boolean needs to name
     * both fields, not add 1 to one.
     */
    public static final int abc_capital_off = 0x7f120124;

    public static final int abc_capital_on = 0x7f120125;

    /**
     * The nine abc_menu_ shortcut-label fields run from 0x126 to 0x12e by modifier name: alt,
     * ctrl, delete, enter, function, meta, shift, space, sym. abc_prepend_shortcut_label follows
     * at 0x12f, because p comes after m.
     */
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

    /**
     * abc_search_hint (0x130) precedes the five abc_searchview_ fields at 0x131 to 0x135, because
     * underscore (0x5f) sorts before v (0x76). The searchview suffixes then run clear, query,
     * search, submit, voice.
     */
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
     * accept (0x139), accept_call (0x13a) and accepted (0x13b) show how underscore sorts. It is
     * 0x5f, below every lowercase letter, so accept_call lands before accepted even though
     * accepted is the shorter name.
     */
    public static final int accept = 0x7f120139;

    public static final int accept_call = 0x7f12013a;

    public static final int accepted = 0x7f12013b;

    /**
     * The account_ fields run from 0x13c to 0x162 with no gap: 39 fields, and 0x162 minus 0x13c
     * plus 1 is 0x27, also 39. Like every field here, each holds only an int handle, and the text
     * is read through getString when needed.
     */
    public static final int account_block_content = 0x7f12013c;

    public static final int account_block_user = 0x7f12013d;

    public static final int account_btn_deactivate = 0x7f12013e;

    public static final int account_deactivate_dialog_confirm = 0x7f12013f;

    public static final int account_deactivate_dialog_msg = 0x7f120140;

    public static final int account_deactivate_dialog_title = 0x7f120141;

    public static final int account_deactivate_msg_content = 0x7f120142;

    public static final int account_deactivate_msg_title = 0x7f120143;

    public static final int account_deactivate_success_btn = 0x7f120144;

    public static final int account_deactivate_success_msg = 0x7f120145;

    public static final int account_deactivate_success_title = 0x7f120146;

    /**
     * The seven account_login_agreement_ fields take entries 0x147 to 0x14d in suffix order: and,
     * cookies, end, pre, privacy, split, terms_and_service. Their ID order is alphabetical, so it
     * says nothing about the order in which any caller joins the texts.
     */
    public static final int account_login_agreement_and = 0x7f120147;

    public static final int account_login_agreement_cookies = 0x7f120148;

    public static final int account_login_agreement_end = 0x7f120149;

    public static final int account_login_agreement_pre = 0x7f12014a;

    public static final int account_login_agreement_privacy = 0x7f12014b;

    public static final int account_login_agreement_split = 0x7f12014c;

    public static final int account_login_agreement_terms_and_service = 0x7f12014d;

    public static final int account_login_btn_facebook = 0x7f12014e;

    public static final int account_login_btn_google = 0x7f12014f;

    public static final int account_login_btn_guest = 0x7f120150;

    public static final int account_login_btn_snapchat = 0x7f120151;

    /**
     * The five account_login_fail_cause_ fields take 0x152 to 0x156.
     * account_logout_fail_no_found_context follows at 0x157, because login sorts before logout: i
     * (0x69) precedes o (0x6f).
     */
    public static final int account_login_fail_cause_account_is_disable = 0x7f120152;

    public static final int account_login_fail_cause_get_firebase_token_fail = 0x7f120153;

    public static final int account_login_fail_cause_not_found_firebase_user = 0x7f120154;

    public static final int account_login_fail_cause_of_merge_guest_account = 0x7f120155;

    public static final int account_login_fail_cause_user_cancel = 0x7f120156;

    public static final int account_logout_fail_no_found_context = 0x7f120157;

    public static final int account_report_content = 0x7f120158;

    public static final int account_report_user = 0x7f120159;

    public static final int account_sign_in = 0x7f12015a;

    public static final int account_text_blocked_list = 0x7f12015b;

    public static final int account_text_deactivate_account = 0x7f12015c;

    public static final int account_text_edit_profile = 0x7f12015d;

    public static final int account_text_feed_back = 0x7f12015e;

    public static final int account_text_no_medal = 0x7f12015f;

    public static final int account_text_purchase_history = 0x7f120160;

    public static final int account_text_submit_tale = 0x7f120161;

    public static final int account_text_your_account = 0x7f120162;

    /**
     * The IDs step from 0x7f120163 here to 0x7f120168 at add_friend, a jump of 5. The entry index
     * is therefore not the field's position in this class, and no code may derive one field's ID
     * by adding an offset across such a step.
     */
    public static final int action_send = 0x7f120163;

    public static final int add_friend = 0x7f120168;

    /**
     * add_group (0x169) precedes its suffixed forms add_group_allready_member through
     * add_group_permission_deny (0x16a to 0x16e), because a name sorts before any longer name that
     * starts with it. Each of these is a separate constant from the SVRGroup error fields with
     * similar suffixes.
     */
    public static final int add_group = 0x7f120169;

    public static final int add_group_allready_member = 0x7f12016a;

    public static final int add_group_full_member = 0x7f12016b;

    public static final int add_group_member = 0x7f12016c;

    public static final int add_group_not_found = 0x7f12016d;

    public static final int add_group_permission_deny = 0x7f12016e;

    public static final int add_stickers = 0x7f12016f;

    public static final int add_wording = 0x7f120170;

    public static final int aini = 0x7f120171;

    public static final int aiqing = 0x7f120172;

    public static final int aixin = 0x7f120173;

    public static final int all_images = 0x7f120174;

    public static final int and_and = 0x7f120175;

    public static final int and_text = 0x7f120176;

    public static final int aoman = 0x7f120177;

    /**
     * Entry 0x178 is 376, so this value logs in decimal as 2131886080 + 376 = 2131886456. Being a
     * compile-time constant, the value is copied into calling classes, so it can be compared with
     * == against an ID received at run time.
     */
    public static final int app_name = 0x7f120178;

    public static final int appbar_scrolling_view_behavior = 0x7f120179;

    public static final int at_all = 0x7f12017a;

    public static final int audio_extra = 0x7f12017b;

    public static final int audio_permission_error = 0x7f12017c;

    public static final int auto_judge = 0x7f12017d;

    public static final int ava_attribute_character_type = 0x7f12017e;

    public static final int ava_attribute_profile = 0x7f12017f;

    public static final int ava_home_journey_exploring = 0x7f120180;

    public static final int ava_home_journey_wandering = 0x7f120181;

    public static final int ava_like_too_fast = 0x7f120182;

    public static final int ava_manager_dialog_btn_recover = 0x7f120183;

    public static final int ava_manager_dialog_msg_recover = 0x7f120184;

    /**
     * ava_manager_dialog_title_recover holds 0x185, and the next field, ava_profile, holds 0x188,
     * a step of 3. The seven ava_ fields before ava_profile are consecutive from 0x17e, so
     * arithmetic across them works only up to this step.
     */
    public static final int ava_manager_dialog_title_recover = 0x7f120185;

    public static final int ava_profile = 0x7f120188;

    /**
     * avahome_guide_tip (0x189) follows ava_profile (0x188) rather than preceding the ava_ names.
     * Underscore (0x5f) sorts below h (0x68), so every ava_ name comes before avahome.
     */
    public static final int avahome_guide_tip = 0x7f120189;

    /**
     * The four back_to_ fields take 0x18a to 0x18d: atmessage_all, atmessage_me, lastmessage,
     * newmessage. atmessage_all precedes atmessage_me because a precedes m.
     */
    public static final int back_to_atmessage_all = 0x7f12018a;

    public static final int back_to_atmessage_me = 0x7f12018b;

    public static final int back_to_lastmessage = 0x7f12018c;

    public static final int back_to_newmessage = 0x7f12018d;

    public static final int bad_feed_back_empty = 0x7f12018e;

    public static final int bad_feed_back_hint = 0x7f12018f;

    /**
     * bad_feed_back_option_0 to _4 take consecutive entries 0x190 to 0x194. In this listing
     * option_0 plus 4 gives 0x194, which is option_4. The birthday_month_ fields show the same
     * arithmetic failing once a two-digit suffix appears.
     */
    public static final int bad_feed_back_option_0 = 0x7f120190;

    public static final int bad_feed_back_option_1 = 0x7f120191;

    public static final int bad_feed_back_option_2 = 0x7f120192;

    public static final int bad_feed_back_option_3 = 0x7f120193;

    public static final int bad_feed_back_option_4 = 0x7f120194;

    public static final int bad_feed_back_submit = 0x7f120195;

    /**
     * bad_feed_back_title (0x196) closes the nine bad_feed_back_ fields, which start at 0x18e with
     * empty and hint. These are separate constants from the three feed_back_ fields at 0x371 to
     * 0x373.
     */
    public static final int bad_feed_back_title = 0x7f120196;

    public static final int baiyan = 0x7f120197;

    public static final int bangbangtang = 0x7f120198;

    public static final int banned = 0x7f120199;

    public static final int baobao = 0x7f12019a;

    public static final int baojin = 0x7f12019b;

    public static final int baoquan = 0x7f12019c;

    public static final int be_friend = 0x7f12019d;

    public static final int be_group_manager = 0x7f12019e;

    public static final int bianbian = 0x7f12019f;

    public static final int bianpao = 0x7f1201a0;

    /**
     * The six billing_error_ fields take 0x1a1 to 0x1a6 in suffix order, from client_no_ready to
     * not_owned_item. have_owned_item (0x1a3) and not_owned_item (0x1a6) are three entries apart,
     * so they can't be chosen by flipping a single bit or adding 1.
     */
    public static final int billing_error_client_no_ready = 0x7f1201a1;

    public static final int billing_error_connect_play_store_timeout = 0x7f1201a2;

    public static final int billing_error_have_owned_item = 0x7f1201a3;

    public static final int billing_error_items_unavailable = 0x7f1201a4;

    public static final int billing_error_not_found_local_order = 0x7f1201a5;

    public static final int billing_error_not_owned_item = 0x7f1201a6;

    /**
     * The twelve birthday_month_ fields sort by text, not by number, so month_10, month_11 and
     * month_12 (0x1a8 to 0x1aa) sit between month_1 (0x1a7) and month_2 (0x1ab). The formula
     * month_1 + n - 1 gives 0x1a8 for n = 2, which is month_10. A caller that maps month numbers
     * to these IDs needs an explicit table.
     */
    public static final int birthday_month_1 = 0x7f1201a7;

    public static final int birthday_month_10 = 0x7f1201a8;

    public static final int birthday_month_11 = 0x7f1201a9;

    public static final int birthday_month_12 = 0x7f1201aa;

    public static final int birthday_month_2 = 0x7f1201ab;

    public static final int birthday_month_3 = 0x7f1201ac;

    public static final int birthday_month_4 = 0x7f1201ad;

    public static final int birthday_month_5 = 0x7f1201ae;

    public static final int birthday_month_6 = 0x7f1201af;

    public static final int birthday_month_7 = 0x7f1201b0;

    public static final int birthday_month_8 = 0x7f1201b1;

    public static final int birthday_month_9 = 0x7f1201b2;

    public static final int bishi = 0x7f1201b3;

    public static final int bizui = 0x7f1201b4;

    public static final int blacklist = 0x7f1201b5;

    /**
     * blend (0x1b6) is followed by blend_multiply, blend_normal and blend_screen at 0x1b7 to
     * 0x1b9, because the bare prefix sorts first. blacklist (0x1b5) comes before all of them,
     * since a precedes e.
     */
    public static final int blend = 0x7f1201b6;

    public static final int blend_multiply = 0x7f1201b7;

    public static final int blend_normal = 0x7f1201b8;

    public static final int blend_screen = 0x7f1201b9;

    public static final int bottom_sheet_behavior = 0x7f1201ba;

    /**
     * bottomsheet_action_expand_halfway holds 0x1bb, and the next field,
     * btn_user_works_list_empty, holds 0x1be, a step of 3.
     */
    public static final int bottomsheet_action_expand_halfway = 0x7f1201bb;

    public static final int btn_user_works_list_empty = 0x7f1201be;

    /**
     * The four bubble_text_ fields take consecutive entries 0x1bf to 0x1c2, with suffixes
     * clothing_diy, dressup, profile and share_image.
     */
    public static final int bubble_text_clothing_diy = 0x7f1201bf;

    public static final int bubble_text_dressup = 0x7f1201c0;

    public static final int bubble_text_profile = 0x7f1201c1;

    public static final int bubble_text_share_image = 0x7f1201c2;

    public static final int cahan = 0x7f1201c3;

    public static final int caidai = 0x7f1201c4;

    public static final int caidao = 0x7f1201c5;

    public static final int caiqiu = 0x7f1201c6;

    public static final int camera = 0x7f1201c7;

    /**
     * Entry 0x1c8 is 456, giving 2131886536 in decimal. Other cancel-like fields, such as
     * global_cancel (0x41a), purchase_spine_cancel (0x5f9) and titlebar_cancle (0x781), are
     * distinct values, so id == R$string.cancel is false for them.
     */
    public static final int cancel = 0x7f1201c8;

    /**
     * The four cancle_ fields take 0x1c9 to 0x1cc and sort after cancel, because at the fifth
     * letter e (0x65) precedes l (0x6c). The next field, chajin, jumps to 0x1ce.
     */
    public static final int cancle_banned = 0x7f1201c9;

    public static final int cancle_call = 0x7f1201ca;

    public static final int cancle_group_call = 0x7f1201cb;

    public static final int cancle_group_manager = 0x7f1201cc;

    public static final int chajin = 0x7f1201ce;

    public static final int chaopiao = 0x7f1201cf;

    /**
     * The 17 character_ava_ fields run from 0x1d0 to 0x1e0. Among them, the ten
     * character_ava_guide_ fields take 0x1d5 to 0x1de in suffix order, from change_clothes to
     * switch_direction, which is alphabetical rather than any order of steps.
     */
    public static final int character_ava_choose_title = 0x7f1201d0;

    public static final int character_ava_delete = 0x7f1201d1;

    public static final int character_ava_edit = 0x7f1201d2;

    public static final int character_ava_error_no_choose_template = 0x7f1201d3;

    public static final int character_ava_error_template_is_empty = 0x7f1201d4;

    public static final int character_ava_guide_change_clothes = 0x7f1201d5;

    public static final int character_ava_guide_change_pose = 0x7f1201d6;

    public static final int character_ava_guide_click_canvas = 0x7f1201d7;

    public static final int character_ava_guide_dress_up = 0x7f1201d8;

    public static final int character_ava_guide_edit_name = 0x7f1201d9;

    public static final int character_ava_guide_haircut = 0x7f1201da;

    public static final int character_ava_guide_head_element = 0x7f1201db;

    public static final int character_ava_guide_pose_switch = 0x7f1201dc;

    public static final int character_ava_guide_skin_tone = 0x7f1201dd;

    public static final int character_ava_guide_switch_direction = 0x7f1201de;

    public static final int character_ava_profile = 0x7f1201df;

    public static final int character_ava_share_card = 0x7f1201e0;

    /**
     * The 29 character_card_ fields run from 0x1e1 to 0x1fd with no gap: 0x1fd minus 0x1e1 plus 1
     * is 29. character_card_creator_title (0x1e7) precedes character_card_creator_title_1 (0x1e8),
     * following the prefix-first rule.
     */
    public static final int character_card_age = 0x7f1201e1;

    public static final int character_card_bd = 0x7f1201e2;

    public static final int character_card_birthday = 0x7f1201e3;

    public static final int character_card_clan = 0x7f1201e4;

    public static final int character_card_color = 0x7f1201e5;

    public static final int character_card_creator = 0x7f1201e6;

    public static final int character_card_creator_title = 0x7f1201e7;

    public static final int character_card_creator_title_1 = 0x7f1201e8;

    public static final int character_card_dislike = 0x7f1201e9;

    public static final int character_card_favorite = 0x7f1201ea;

    public static final int character_card_fear = 0x7f1201eb;

    public static final int character_card_food = 0x7f1201ec;

    public static final int character_card_gender = 0x7f1201ed;

    public static final int character_card_hate = 0x7f1201ee;

    public static final int character_card_height = 0x7f1201ef;

    public static final int character_card_horoscope = 0x7f1201f0;

    public static final int character_card_interest = 0x7f1201f1;

    public static final int character_card_occupation = 0x7f1201f2;

    public static final int character_card_other = 0x7f1201f3;

    public static final int character_card_produced = 0x7f1201f4;

    public static final int character_card_profession = 0x7f1201f5;

    public static final int character_card_season = 0x7f1201f6;

    /**
     * The three character_card_share_type_select_ fields take 0x1f7 to 0x1f9 with suffixes gif,
     * image and video. A caller indexing them by a 0-based type number would add 0, 1 or 2 to
     * 0x7f1201f7, which matches this listing only while those three stay adjacent.
     */
    public static final int character_card_share_type_select_gif = 0x7f1201f7;

    public static final int character_card_share_type_select_image = 0x7f1201f8;

    public static final int character_card_share_type_select_video = 0x7f1201f9;

    public static final int character_card_strength = 0x7f1201fa;

    public static final int character_card_summary = 0x7f1201fb;

    public static final int character_card_weakness = 0x7f1201fc;

    public static final int character_card_weight = 0x7f1201fd;

    /**
     * character_counter_content_description (0x1fe),
     * character_counter_overflowed_content_description (0x1ff) and character_counter_pattern
     * (0x200) are consecutive. The entry index carries from 0x1ff to 0x200 like any other count,
     * with nothing special at the boundary.
     */
    public static final int character_counter_content_description = 0x7f1201fe;

    public static final int character_counter_overflowed_content_description = 0x7f1201ff;

    public static final int character_counter_pattern = 0x7f120200;

    public static final int character_editor_spine_hint_input_ava_name = 0x7f120201;

    public static final int character_editor_spine_tab_action_emoji = 0x7f120202;

    public static final int character_editor_spine_tab_action_normal = 0x7f120203;

    public static final int character_editor_spine_taken_off_part_group_when_palette = 0x7f120204;

    public static final int character_manager_guide_tip = 0x7f120205;

    public static final int character_manager_title_rename = 0x7f120206;

    /**
     * The eight character_menu_ fields take 0x207 to 0x20e: six character_menu_character_ fields,
     * then character_menu_total and character_menu_unknown. "character_menu_c" sorts ahead of "t"
     * and "u", which is why the unknown entry comes last.
     */
    public static final int character_menu_character_action = 0x7f120207;

    public static final int character_menu_character_clothing = 0x7f120208;

    public static final int character_menu_character_expression = 0x7f120209;

    public static final int character_menu_character_face = 0x7f12020a;

    public static final int character_menu_character_hairstyle = 0x7f12020b;

    public static final int character_menu_character_suit = 0x7f12020c;

    public static final int character_menu_total = 0x7f12020d;

    public static final int character_menu_unknown = 0x7f12020e;

    public static final int character_name_illegal = 0x7f12020f;

    public static final int character_no_name = 0x7f120210;

    /**
     * The field carries only the ID of a message. It holds no length value, so any numeric limit
     * the text mentions has to be kept in step with the code that enforces the limit.
     */
    public static final int character_rename_error_max_name_length = 0x7f120211;

    public static final int character_select_body_template_empty = 0x7f120212;

    public static final int character_select_default_character_flag = 0x7f120213;

    public static final int character_serial_number = 0x7f120214;

    public static final int character_share_tip = 0x7f120215;

    public static final int character_unsupported_version = 0x7f120216;

    /**
     * The chat_ fields run from 0x217 to 0x241: 43 fields, and 0x241 minus 0x217 plus 1 is 0x2b,
     * also 43. Several of them, such as chat_i_know and chat_im_flagship, have contact_ twins with
     * different IDs.
     */
    public static final int chat_administer_view = 0x7f120217;

    public static final int chat_background_title = 0x7f120218;

    public static final int chat_buying_guidelines = 0x7f120219;

    /**
     * chat_calling_switch_to_audio (0x21a) precedes chat_calling_switch_to_audio_accept (0x21b) by
     * the prefix rule. The two are separate constants, so displaying one where the other is meant
     * raises no compile error.
     */
    public static final int chat_calling_switch_to_audio = 0x7f12021a;

    public static final int chat_calling_switch_to_audio_accept = 0x7f12021b;

    public static final int chat_calling_unknown_invitation = 0x7f12021c;

    public static final int chat_count_down = 0x7f12021d;

    public static final int chat_delete = 0x7f12021e;

    public static final int chat_delete_msg_tip = 0x7f12021f;

    public static final int chat_forward_checked_num = 0x7f120220;

    public static final int chat_group_invalidate_tip = 0x7f120221;

    public static final int chat_header_not_desc = 0x7f120222;

    public static final int chat_i_know = 0x7f120223;

    public static final int chat_im_flagship = 0x7f120224;

    public static final int chat_im_flagship_edition_update_tip = 0x7f120225;

    public static final int chat_input_edit_hint_text = 0x7f120226;

    public static final int chat_message_detail = 0x7f120227;

    public static final int chat_message_read_receipt = 0x7f120228;

    public static final int chat_minimalist_pop_more = 0x7f120229;

    public static final int chat_no_more_reminders = 0x7f12022a;

    public static final int chat_not_read = 0x7f12022b;

    /**
     * The nine chat_permission_ fields form three consecutive triples: camera at 0x22c to 0x22e,
     * mic at 0x22f to 0x231, storage at 0x232 to 0x234. In each triple, dialog_alert is first,
     * reason second and reason_title third, so in this listing reason_title is always dialog_alert
     * + 2.
     */
    public static final int chat_permission_camera_dialog_alert = 0x7f12022c;

    public static final int chat_permission_camera_reason = 0x7f12022d;

    public static final int chat_permission_camera_reason_title = 0x7f12022e;

    public static final int chat_permission_mic_dialog_alert = 0x7f12022f;

    public static final int chat_permission_mic_reason = 0x7f120230;

    public static final int chat_permission_mic_reason_title = 0x7f120231;

    public static final int chat_permission_storage_dialog_alert = 0x7f120232;

    public static final int chat_permission_storage_reason = 0x7f120233;

    public static final int chat_permission_storage_reason_title = 0x7f120234;

    public static final int chat_reply_detail = 0x7f120235;

    public static final int chat_reply_num = 0x7f120236;

    public static final int chat_room = 0x7f120237;

    public static final int chat_room_tip = 0x7f120238;

    public static final int chat_send_pic_confirm_msg = 0x7f120239;

    public static final int chat_send_video_confirm_msg = 0x7f12023a;

    public static final int chat_tap_to_remove = 0x7f12023b;

    public static final int chat_tips_not_login = 0x7f12023c;

    public static final int chat_to_top = 0x7f12023d;

    public static final int chat_top = 0x7f12023e;

    /**
     * chat_user_status_offline, online and unknown take 0x23f, 0x240 and 0x241. offline precedes
     * online because f (0x66) precedes n (0x6e), so an ID order here does not follow any status
     * order.
     */
    public static final int chat_user_status_offline = 0x7f12023f;

    public static final int chat_user_status_online = 0x7f120240;

    public static final int chat_user_status_unknown = 0x7f120241;

    public static final int chexiang = 0x7f120242;

    public static final int chip_text = 0x7f120243;

    public static final int ciya = 0x7f120244;

    /**
     * clear_group_msg_tip (0x245), clear_message (0x246) and clear_msg_tip (0x247) sort by their
     * second word: group, message, msg. In message versus msg, e (0x65) precedes s (0x73), so
     * clear_message falls between the two tip fields.
     */
    public static final int clear_group_msg_tip = 0x7f120245;

    public static final int clear_message = 0x7f120246;

    public static final int clear_msg_tip = 0x7f120247;

    public static final int clear_text_end_icon_content_description = 0x7f120248;

    /**
     * The eighteen clothing_ fields run from 0x249 to 0x25a. clothing_delete_no (0x24d) and
     * clothing_delete_ok (0x24e) are adjacent only because n precedes o, and clothing_delete_tip
     * follows at 0x24f.
     */
    public static final int clothing_choose_a_template = 0x7f120249;

    public static final int clothing_color_guide = 0x7f12024a;

    public static final int clothing_count_limit_ok = 0x7f12024b;

    public static final int clothing_count_limit_tip = 0x7f12024c;

    public static final int clothing_delete_no = 0x7f12024d;

    public static final int clothing_delete_ok = 0x7f12024e;

    public static final int clothing_delete_tip = 0x7f12024f;

    public static final int clothing_design_title = 0x7f120250;

    public static final int clothing_edit_exit_dialog_msg = 0x7f120251;

    public static final int clothing_edit_exit_dialog_title = 0x7f120252;

    /**
     * The longest name in the class still holds a plain entry, 0x253. Name length has no bearing
     * on the value; only the name's place in the sort order does.
     */
    public static final int clothing_editor_error_capture_fail_cause_frame_buffer_no_ready = 0x7f120253;

    public static final int clothing_editor_error_template_is_empty = 0x7f120254;

    /**
     * clothing_editor_toast_maximum_size (0x255), clothing_editor_toast_minimum_size (0x256) and
     * clothing_editor_toast_sticker_max_size (0x257) carry message IDs only. The size limits the
     * texts describe are not stored in these fields.
     */
    public static final int clothing_editor_toast_maximum_size = 0x7f120255;

    public static final int clothing_editor_toast_minimum_size = 0x7f120256;

    public static final int clothing_editor_toast_sticker_max_size = 0x7f120257;

    public static final int clothing_name_empty_tip = 0x7f120258;

    public static final int clothing_side_guide = 0x7f120259;

    public static final int clothing_text_illegal = 0x7f12025a;

    public static final int color_menu_title = 0x7f12025b;

    /**
     * color_reset holds 0x25c, and the next field holds 0x25e, a step of 2. The 23 fields from the
     * next one through the one ending in _tooltip_default then run from 0x25e to 0x274 without a
     * gap.
     */
    public static final int color_reset = 0x7f12025c;

    public static final int com_facebook_device_auth_instructions = 0x7f12025e;

    public static final int com_facebook_image_download_unknown_error = 0x7f12025f;

    public static final int com_facebook_internet_permission_error_message = 0x7f120260;

    public static final int com_facebook_internet_permission_error_title = 0x7f120261;

    public static final int com_facebook_like_button_liked = 0x7f120262;

    public static final int com_facebook_like_button_not_liked = 0x7f120263;

    public static final int com_facebook_loading = 0x7f120264;

    public static final int com_facebook_loginview_cancel_action = 0x7f120265;

    public static final int com_facebook_loginview_log_in_button = 0x7f120266;

    public static final int com_facebook_loginview_log_in_button_continue = 0x7f120267;

    public static final int com_facebook_loginview_log_in_button_long = 0x7f120268;

    public static final int com_facebook_loginview_log_out_action = 0x7f120269;

    public static final int com_facebook_loginview_log_out_button = 0x7f12026a;

    public static final int com_facebook_loginview_logged_in_as = 0x7f12026b;

    public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f12026c;

    public static final int com_facebook_send_button_text = 0x7f12026d;

    public static final int com_facebook_share_button_text = 0x7f12026e;

    public static final int com_facebook_smart_device_instructions = 0x7f12026f;

    public static final int com_facebook_smart_device_instructions_or = 0x7f120270;

    public static final int com_facebook_smart_login_confirmation_cancel = 0x7f120271;

    public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f120272;

    public static final int com_facebook_smart_login_confirmation_title = 0x7f120273;

    public static final int com_facebook_tooltip_default = 0x7f120274;

    /**
     * This field holds 0x276. The next field, common_error_no_network, jumps to 0x28c, 22 entries
     * on (0x16), so no arithmetic across this point gives a field's ID.
     */
    public static final int comic_dialog_msg_recover = 0x7f120276;

    public static final int common_error_no_network = 0x7f12028c;

    /**
     * The fifteen fields from here through the one ending in _wear_update_text share one prefix
     * and run from 0x28d to 0x29b without a gap.
     */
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

    /**
     * common_network_error (0x29c) and common_error_no_network (0x28c) differ by 16 entries but
     * have nearly the same words. Swapping one for the other compiles and runs, and only shows
     * different text. net_work_error (0x557) is a third, separate constant.
     */
    public static final int common_network_error = 0x7f12029c;

    public static final int common_ok = 0x7f12029d;

    public static final int common_open_on_phone = 0x7f12029e;

    /**
     * common_signin_button_text (0x29f) precedes common_signin_button_text_long (0x2a0) by the
     * prefix rule. A caller choosing between them must pick each by name; adding 1 only matches
     * this listing.
     */
    public static final int common_signin_button_text = 0x7f12029f;

    public static final int common_signin_button_text_long = 0x7f1202a0;

    public static final int community_group = 0x7f1202a1;

    public static final int completed = 0x7f1202a2;

    public static final int confirm = 0x7f1202a3;

    public static final int confirm_quit_group = 0x7f1202a4;

    /**
     * The thirty-two contact_ fields run from 0x2a5 to 0x2c4 with no gap: 0x2c4 minus 0x2a5 plus 1
     * is 0x20, which is 32. contact_buying_guidelines, contact_i_know and contact_im_flagship
     * mirror the chat_ fields with those suffixes but hold different values.
     */
    public static final int contact_account_tag = 0x7f1202a5;

    public static final int contact_add = 0x7f1202a6;

    public static final int contact_add_failed = 0x7f1202a7;

    public static final int contact_add_success = 0x7f1202a8;

    public static final int contact_add_wording = 0x7f1202a9;

    public static final int contact_buying_guidelines = 0x7f1202aa;

    public static final int contact_community = 0x7f1202ab;

    public static final int contact_count = 0x7f1202ac;

    public static final int contact_friend_group = 0x7f1202ad;

    public static final int contact_friend_remark = 0x7f1202ae;

    public static final int contact_group_type_tag = 0x7f1202af;

    public static final int contact_i_know = 0x7f1202b0;

    public static final int contact_im_flagship = 0x7f1202b1;

    public static final int contact_im_flagship_edition_update_tip = 0x7f1202b2;

    public static final int contact_minimalist_contacts = 0x7f1202b3;

    public static final int contact_modify_remark_rule = 0x7f1202b4;

    public static final int contact_my_friend = 0x7f1202b5;

    public static final int contact_my_user_id = 0x7f1202b6;

    public static final int contact_no_block_list = 0x7f1202b7;

    public static final int contact_no_group = 0x7f1202b8;

    public static final int contact_no_more_reminders = 0x7f1202b9;

    public static final int contact_no_new_friend_application = 0x7f1202ba;

    public static final int contact_no_status = 0x7f1202bb;

    public static final int contact_no_such_group = 0x7f1202bc;

    public static final int contact_no_such_user = 0x7f1202bd;

    public static final int contact_over_limit_tip = 0x7f1202be;

    public static final int contact_refuse = 0x7f1202bf;

    public static final int contact_search = 0x7f1202c0;

    public static final int contact_set_add_wording = 0x7f1202c1;

    public static final int contact_set_remark_and_group = 0x7f1202c2;

    public static final int contact_signature_tag = 0x7f1202c3;

    /**
     * contact_title holds 0x2c4, and the next field, conversation_minimalist_chat, holds 0x2d7, a
     * step of 19 (0x13).
     */
    public static final int contact_title = 0x7f1202c4;

    public static final int conversation_minimalist_chat = 0x7f1202d7;

    public static final int conversation_minimalist_done = 0x7f1202d8;

    public static final int conversation_minimalist_search = 0x7f1202d9;

    /**
     * copy_action holds 0x2da, and copy_success_tip holds 0x2dd, a step of 3 between two fields
     * that are neighbours in the listing.
     */
    public static final int copy_action = 0x7f1202da;

    public static final int copy_success_tip = 0x7f1202dd;

    public static final int copy_toast_msg = 0x7f1202de;

    public static final int core_next_step = 0x7f1202df;

    public static final int core_permission_dialog_positive_setting_text = 0x7f1202e0;

    public static final int core_permission_dialog_title = 0x7f1202e1;

    public static final int create_chat_room = 0x7f1202e2;

    public static final int create_community = 0x7f1202e3;

    public static final int create_group = 0x7f1202e4;

    public static final int create_group_chat = 0x7f1202e5;

    public static final int create_private_group = 0x7f1202e6;

    public static final int current_version_newest = 0x7f1202e7;

    public static final int custom_emoji = 0x7f1202e8;

    public static final int custom_evaluation_message = 0x7f1202e9;

    public static final int custom_msg = 0x7f1202ea;

    public static final int dabing = 0x7f1202eb;

    public static final int dahaqian = 0x7f1202ec;

    public static final int daku = 0x7f1202ed;

    public static final int dangao = 0x7f1202ee;

    public static final int dao = 0x7f1202ef;

    /**
     * data_parse_error (0x2f0), global_error_data_parse_fail (0x41d) and lib_core_error_json_parse
     * (0x4b0) are three distinct constants with related wording. Each caller gets only the text of
     * the one it names.
     */
    public static final int data_parse_error = 0x7f1202f0;

    /**
     * The seven date_ fields take 0x2f1 to 0x2f7 in alphabetical order: day, hour, minute, month,
     * second, year, yesterday. month sits between minute and second, so their ID order is not an
     * order by unit size.
     */
    public static final int date_day_short = 0x7f1202f1;

    public static final int date_hour_short = 0x7f1202f2;

    public static final int date_minute_short = 0x7f1202f3;

    public static final int date_month_short = 0x7f1202f4;

    public static final int date_second_short = 0x7f1202f5;

    public static final int date_year_short = 0x7f1202f6;

    public static final int date_yesterday = 0x7f1202f7;

    /**
     * day (0x2f8), hour (0x47e), minute (0x519), month (0x52a) and year (0x837) are unrelated to
     * the date_ fields with the same words, and their entries are spread far apart. A unit-to-text
     * mapping needs each field named.
     */
    public static final int day = 0x7f1202f8;

    public static final int default_text = 0x7f1202f9;

    /**
     * Like every field in this class, this holds only an int handle. The configured text is read
     * through getString at run time, so changing that value means editing the resource, not this
     * constant.
     */
    public static final int default_web_client_id = 0x7f1202fa;

    public static final int define_emoji = 0x7f1202fb;

    public static final int delete = 0x7f1202fc;

    public static final int delete_action = 0x7f1202fd;

    public static final int delete_button = 0x7f1202fe;

    public static final int delete_tips = 0x7f1202ff;

    public static final int delivered = 0x7f120300;

    public static final int dengpao = 0x7f120301;

    public static final int device_info = 0x7f120302;

    public static final int deyi = 0x7f120303;

    /**
     * dialog_msg_enable_chat holds 0x304, and dialog_title_enable_chat holds 0x308, a step of 4,
     * so the message and title of one dialog are not adjacent entries.
     */
    public static final int dialog_msg_enable_chat = 0x7f120304;

    public static final int dialog_title_enable_chat = 0x7f120308;

    public static final int diaoxie = 0x7f120309;

    /**
     * dismiss_group_tip (0x30b), dismiss_tip_after (0x30c) and dismiss_tip_before (0x30d) follow
     * the alphabet, so after precedes before. A caller that builds one text from the after and
     * before parts has to pick each field by name.
     */
    public static final int dismiss_group_tip = 0x7f12030b;

    public static final int dismiss_tip_after = 0x7f12030c;

    public static final int dismiss_tip_before = 0x7f12030d;

    public static final int dissolve = 0x7f12030e;

    public static final int done = 0x7f12030f;

    /**
     * down_cancle_send (0x310), left_cancle_send (0x4ad) and up_cancle_send (0x796) share a suffix
     * but sort by their first word, so their entries lie hundreds apart.
     */
    public static final int down_cancle_send = 0x7f120310;

    public static final int download_file_error = 0x7f120311;

    public static final int download_without_wifi = 0x7f120312;

    public static final int downloaded = 0x7f120313;

    public static final int downloading = 0x7f120314;

    /**
     * downloading holds 0x314, and drafts holds 0x31a, a step of 6.
     */
    public static final int drafts = 0x7f12031a;

    public static final int duoyun = 0x7f12031b;

    public static final int duplicate = 0x7f12031c;

    public static final int edit_ava = 0x7f12031d;

    public static final int editor_script_character_dynamic = 0x7f12031e;

    public static final int editor_script_character_static = 0x7f12031f;

    public static final int editor_script_create_character = 0x7f120320;

    public static final int editor_script_spine_character_title_reset_action = 0x7f120321;

    public static final int editor_script_title_select_character = 0x7f120322;

    public static final int editor_script_title_select_expression = 0x7f120323;

    public static final int enable_chat_agree = 0x7f120324;

    public static final int enable_chat_disagree = 0x7f120325;

    /**
     * The error_ fields do not run evenly: error_external_storage_missing is 0x326,
     * error_icon_content_description is 0x327, then error_no_install_camera_app jumps to 0x329,
     * followed by 0x32a and 0x32b.
     */
    public static final int error_external_storage_missing = 0x7f120326;

    public static final int error_icon_content_description = 0x7f120327;

    public static final int error_no_install_camera_app = 0x7f120329;

    public static final int error_not_open_camera = 0x7f12032a;

    public static final int error_permission_denied = 0x7f12032b;

    public static final int etc = 0x7f12032d;

    public static final int exit_group = 0x7f12032e;

    /**
     * The fifty-three exo_ fields run from 0x32f to 0x363 with no gap: 0x363 minus 0x32f plus 1 is
     * 0x35, which is 53. Within them, the exo_controls_ names come first, then exo_download_,
     * exo_item_list and exo_track_, in sort order.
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

    /**
     * exo_controls_repeat_all_description, repeat_off_description and repeat_one_description take
     * 0x33d to 0x33f. off precedes one because f (0x66) precedes n (0x6e), so the mode order here
     * is all, off, one.
     */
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
     * The nine exo_download_ fields take 0x349 to 0x351. exo_download_paused (0x34e) precedes
     * paused_for_network and paused_for_wifi (0x34f, 0x350) by the prefix rule.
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
     * exo_track_surround_5_point_1 (0x361) precedes exo_track_surround_7_point_1 (0x362) because
     * the digit 5 (0x35) precedes 7 (0x37). exo_track_surround itself sits at 0x360, ahead of
     * both.
     */
    public static final int exo_track_surround_5_point_1 = 0x7f120361;

    public static final int exo_track_surround_7_point_1 = 0x7f120362;

    public static final int exo_track_unknown = 0x7f120363;

    /**
     * export_failed (0x364) and exported (0x365) are adjacent because underscore (0x5f) sorts
     * below e (0x65).
     */
    public static final int export_failed = 0x7f120364;

    public static final int exported = 0x7f120365;

    public static final int exposed_dropdown_menu_content_description = 0x7f120366;

    public static final int fab_transformation_scrim_behavior = 0x7f120367;

    public static final int fab_transformation_sheet_behavior = 0x7f120368;

    /**
     * Holds an int handle only, never the configured value itself, and a test of this field
     * against zero is always true, since 0x7f120369 is non-zero.
     */
    public static final int facebook_application_id = 0x7f120369;

    public static final int facebook_login_protocol_scheme = 0x7f12036a;

    public static final int fadai = 0x7f12036b;

    public static final int fadou = 0x7f12036c;

    public static final int fallback_menu_item_copy_link = 0x7f12036d;

    public static final int fallback_menu_item_open_in_browser = 0x7f12036e;

    public static final int fallback_menu_item_share_link = 0x7f12036f;

    public static final int fcm_fallback_notification_channel_label = 0x7f120370;

    public static final int feed_back_complain = 0x7f120371;

    public static final int feed_back_dialog_title = 0x7f120372;

    public static final int feed_back_like = 0x7f120373;

    public static final int feiji = 0x7f120374;

    public static final int feiwen = 0x7f120375;

    public static final int fendou = 0x7f120376;

    public static final int fengche = 0x7f120377;

    public static final int file = 0x7f120378;

    public static final int file_extra = 0x7f120379;

    public static final int finished = 0x7f12037a;

    /**
     * Holds the ID of a resource, not the host text itself. Code that needs the text must call
     * getString with it, and string operations on the int value would work on digits of the ID.
     */
    public static final int firebase_web_host = 0x7f12037b;

    public static final int flash_chat_group_full = 0x7f12037c;

    public static final int flash_chat_group_list_select_tip = 0x7f12037d;

    public static final int flash_chat_preview_tip = 0x7f12037e;

    public static final int flash_chat_toast_group_closed = 0x7f12037f;

    public static final int flip = 0x7f120380;

    public static final int fold_this_group_chat = 0x7f120381;

    public static final int folded_group_chat = 0x7f120382;

    public static final int folder_image_count = 0x7f120383;

    /**
     * follow (0x384), follow_following (0x387), followers (0x389) and following (0x38a) step by 3,
     * 2 and 1. follow_following sorts before followers because underscore (0x5f) precedes e
     * (0x65).
     */
    public static final int follow = 0x7f120384;

    public static final int follow_following = 0x7f120387;

    public static final int followers = 0x7f120389;

    public static final int following = 0x7f12038a;

    public static final int forbid_add_friend = 0x7f12038b;

    public static final int forbid_join = 0x7f12038c;

    public static final int format_limit_time = 0x7f12038d;

    public static final int format_red_word = 0x7f12038e;

    /**
     * The fifteen forward_ fields run from 0x38f to 0x39d. forward_mode_onebyone (0x399) and
     * forward_oneByOne_limit_number_tip (0x39a) are adjacent, because mode sorts before oneByOne
     * since m precedes o.
     */
    public static final int forward_alert_title = 0x7f12038f;

    public static final int forward_button = 0x7f120390;

    public static final int forward_chat_record = 0x7f120391;

    public static final int forward_chats = 0x7f120392;

    public static final int forward_chats_c2c = 0x7f120393;

    public static final int forward_compatible_text = 0x7f120394;

    public static final int forward_extra = 0x7f120395;

    public static final int forward_failed_tip = 0x7f120396;

    public static final int forward_list_label = 0x7f120397;

    public static final int forward_mode_merge = 0x7f120398;

    public static final int forward_mode_onebyone = 0x7f120399;

    public static final int forward_oneByOne_limit_number_tip = 0x7f12039a;

    public static final int forward_select_from_contact = 0x7f12039b;

    public static final int forward_select_new_chat = 0x7f12039c;

    public static final int forward_tip = 0x7f12039d;

    public static final int friend_limit = 0x7f12039e;

    public static final int front = 0x7f12039f;

    /**
     * The ninety-three fui_ fields run from 0x3a0 to 0x3fc with no gap: 0x3fc minus 0x3a0 plus 1
     * is 0x5d, which is 93. The six fui_idp_name_ fields inside this run take 0x3c1 to 0x3c6.
     */
    public static final int fui_accessibility_logo = 0x7f1203a0;

    public static final int fui_auto_verified = 0x7f1203a1;

    public static final int fui_button_text_save = 0x7f1203a2;

    public static final int fui_button_text_send = 0x7f1203a3;

    public static final int fui_confirm_recovery_body = 0x7f1203a4;

    public static final int fui_continue = 0x7f1203a5;

    public static final int fui_country_hint = 0x7f1203a6;

    public static final int fui_default_toolbar_title = 0x7f1203a7;

    public static final int fui_email_account_creation_error = 0x7f1203a8;

    public static final int fui_email_field_name = 0x7f1203a9;

    public static final int fui_email_hint = 0x7f1203aa;

    public static final int fui_email_link_confirm_email_header = 0x7f1203ab;

    public static final int fui_email_link_confirm_email_message = 0x7f1203ac;

    public static final int fui_email_link_cross_device_linking_text = 0x7f1203ad;

    public static final int fui_email_link_different_anonymous_user_header = 0x7f1203ae;

    public static final int fui_email_link_different_anonymous_user_message = 0x7f1203af;

    public static final int fui_email_link_dismiss_button = 0x7f1203b0;

    public static final int fui_email_link_email_sent = 0x7f1203b1;

    public static final int fui_email_link_header = 0x7f1203b2;

    public static final int fui_email_link_invalid_link_header = 0x7f1203b3;

    public static final int fui_email_link_invalid_link_message = 0x7f1203b4;

    public static final int fui_email_link_resend = 0x7f1203b5;

    public static final int fui_email_link_trouble_getting_email_header = 0x7f1203b6;

    public static final int fui_email_link_trouble_getting_possible_fixes = 0x7f1203b7;

    public static final int fui_email_link_wrong_device_header = 0x7f1203b8;

    public static final int fui_email_link_wrong_device_message = 0x7f1203b9;

    public static final int fui_enter_confirmation_code = 0x7f1203ba;

    public static final int fui_error_email_does_not_exist = 0x7f1203bb;

    public static final int fui_error_invalid_password = 0x7f1203bc;

    public static final int fui_error_quota_exceeded = 0x7f1203bd;

    public static final int fui_error_session_expired = 0x7f1203be;

    public static final int fui_error_too_many_attempts = 0x7f1203bf;

    public static final int fui_error_unknown = 0x7f1203c0;

    public static final int fui_idp_name_email = 0x7f1203c1;

    public static final int fui_idp_name_facebook = 0x7f1203c2;

    public static final int fui_idp_name_github = 0x7f1203c3;

    public static final int fui_idp_name_google = 0x7f1203c4;

    public static final int fui_idp_name_phone = 0x7f1203c5;

    public static final int fui_idp_name_twitter = 0x7f1203c6;

    public static final int fui_incorrect_code_dialog_body = 0x7f1203c7;

    public static final int fui_invalid_email_address = 0x7f1203c8;

    public static final int fui_invalid_phone_number = 0x7f1203c9;

    public static final int fui_missing_email_address = 0x7f1203ca;

    public static final int fui_missing_first_and_last_name = 0x7f1203cb;

    public static final int fui_name_hint = 0x7f1203cc;

    public static final int fui_new_password_hint = 0x7f1203cd;

    public static final int fui_next_default = 0x7f1203ce;

    public static final int fui_no_internet = 0x7f1203cf;

    public static final int fui_password_hint = 0x7f1203d0;

    public static final int fui_password_recovery_body = 0x7f1203d1;

    public static final int fui_phone_hint = 0x7f1203d2;

    public static final int fui_privacy_policy = 0x7f1203d3;

    public static final int fui_progress_dialog_checking_accounts = 0x7f1203d4;

    public static final int fui_progress_dialog_loading = 0x7f1203d5;

    public static final int fui_progress_dialog_sending = 0x7f1203d6;

    public static final int fui_progress_dialog_signing_in = 0x7f1203d7;

    public static final int fui_progress_dialog_signing_up = 0x7f1203d8;

    public static final int fui_required_field = 0x7f1203d9;

    public static final int fui_resend_code = 0x7f1203da;

    public static final int fui_resend_code_in = 0x7f1203db;

    /**
     * The fui_sign_in_ fields take 0x3dc to 0x3e7. fui_sign_in_with_phone (0x3e4) precedes
     * fui_sign_in_with_phone_number (0x3e5) by the prefix rule.
     */
    public static final int fui_sign_in_anonymously = 0x7f1203dc;

    public static final int fui_sign_in_default = 0x7f1203dd;

    public static final int fui_sign_in_with_apple = 0x7f1203de;

    public static final int fui_sign_in_with_email = 0x7f1203df;

    public static final int fui_sign_in_with_facebook = 0x7f1203e0;

    public static final int fui_sign_in_with_github = 0x7f1203e1;

    public static final int fui_sign_in_with_google = 0x7f1203e2;

    public static final int fui_sign_in_with_microsoft = 0x7f1203e3;

    public static final int fui_sign_in_with_phone = 0x7f1203e4;

    public static final int fui_sign_in_with_phone_number = 0x7f1203e5;

    public static final int fui_sign_in_with_twitter = 0x7f1203e6;

    public static final int fui_sign_in_with_yahoo = 0x7f1203e7;

    public static final int fui_sms_terms_of_service = 0x7f1203e8;

    public static final int fui_sms_terms_of_service_and_privacy_policy_extended = 0x7f1203e9;

    public static final int fui_terms_of_service = 0x7f1203ea;

    public static final int fui_title_confirm_recover_password = 0x7f1203eb;

    public static final int fui_title_recover_password_activity = 0x7f1203ec;

    public static final int fui_title_register_email = 0x7f1203ed;

    public static final int fui_title_welcome_back_idp_prompt = 0x7f1203ee;

    public static final int fui_title_welcome_back_password_prompt = 0x7f1203ef;

    public static final int fui_tos_and_pp = 0x7f1203f0;

    public static final int fui_tos_and_pp_footer = 0x7f1203f1;

    public static final int fui_trouble_signing_in = 0x7f1203f2;

    public static final int fui_verify_phone_number = 0x7f1203f3;

    public static final int fui_verify_phone_number_title = 0x7f1203f4;

    public static final int fui_verify_your_phone_title = 0x7f1203f5;

    public static final int fui_verifying = 0x7f1203f6;

    public static final int fui_welcome_back_email_header = 0x7f1203f7;

    public static final int fui_welcome_back_email_link_header = 0x7f1203f8;

    public static final int fui_welcome_back_email_link_prompt_body = 0x7f1203f9;

    public static final int fui_welcome_back_idp_header = 0x7f1203fa;

    public static final int fui_welcome_back_idp_prompt = 0x7f1203fb;

    public static final int fui_welcome_back_password_prompt_body = 0x7f1203fc;

    /**
     * gallery_character_share_save_fail (0x3fd) and _save_success (0x3fe) precede the fourteen
     * _style_name_ fields at 0x3ff to 0x40c, and gallery_character_share_title closes the group at
     * 0x40d.
     */
    public static final int gallery_character_share_save_fail = 0x7f1203fd;

    public static final int gallery_character_share_save_success = 0x7f1203fe;

    public static final int gallery_character_share_style_name_born = 0x7f1203ff;

    public static final int gallery_character_share_style_name_brief = 0x7f120400;

    public static final int gallery_character_share_style_name_brief_wanted = 0x7f120401;

    public static final int gallery_character_share_style_name_dialog_one = 0x7f120402;

    public static final int gallery_character_share_style_name_dialog_three = 0x7f120403;

    public static final int gallery_character_share_style_name_dialog_two = 0x7f120404;

    public static final int gallery_character_share_style_name_full = 0x7f120405;

    public static final int gallery_character_share_style_name_full_wanted = 0x7f120406;

    public static final int gallery_character_share_style_name_halloween = 0x7f120407;

    /**
     * The five handwriting style fields sort as five, four, one, three, two, at 0x408 to 0x40c.
     * Taking handwriting_one as a base and adding 1 gives 0x40b, which is three, not two, so a
     * style number cannot be turned into an ID by offset.
     */
    public static final int gallery_character_share_style_name_handwriting_five = 0x7f120408;

    public static final int gallery_character_share_style_name_handwriting_four = 0x7f120409;

    public static final int gallery_character_share_style_name_handwriting_one = 0x7f12040a;

    public static final int gallery_character_share_style_name_handwriting_three = 0x7f12040b;

    public static final int gallery_character_share_style_name_handwriting_two = 0x7f12040c;

    public static final int gallery_character_share_title = 0x7f12040d;

    public static final int gallery_confirm_to_delete = 0x7f12040e;

    public static final int gallery_edit_attribute = 0x7f12040f;

    public static final int gallery_error_no_input_name = 0x7f120410;

    public static final int gallery_give_your_ava_name = 0x7f120411;

    public static final int ganga = 0x7f120412;

    /**
     * This field (0x414), spdiy_spine_init_error_unsupported_rp_version (0x6dc),
     * character_unsupported_version (0x216), global_unsupported_version (0x429) and
     * spine_character_unsupported_version (0x6eb) are all distinct values.
     */
    public static final int gdx_error_unsupported_rp_version = 0x7f120414;

    /**
     * gender_female, gender_male and gender_other take 0x415 to 0x417. user_gender_female,
     * user_gender_male and user_gender_secret are a separate trio at 0x79f to 0x7a1, so the two
     * sets can't be mixed by offset.
     */
    public static final int gender_female = 0x7f120415;

    public static final int gender_male = 0x7f120416;

    public static final int gender_other = 0x7f120417;

    public static final int generate = 0x7f120418;

    public static final int get_system_notice = 0x7f120419;

    /**
     * The sixteen global_ fields run from 0x41a to 0x429 with no gap: 0x429 minus 0x41a plus 1 is
     * 16.
     */
    public static final int global_cancel = 0x7f12041a;

    public static final int global_empty = 0x7f12041b;

    public static final int global_err_reward_answer_no_image = 0x7f12041c;

    public static final int global_error_data_parse_fail = 0x7f12041d;

    /**
     * global_loading_text1, text2 and text3 take 0x41e, 0x41f and 0x420. Here text1 plus 2 equals
     * text3, but only because nothing sorts between them in this listing.
     */
    public static final int global_loading_text1 = 0x7f12041e;

    public static final int global_loading_text2 = 0x7f12041f;

    public static final int global_loading_text3 = 0x7f120420;

    public static final int global_next = 0x7f120421;

    /**
     * global_order_type_asc (0x422) and global_order_type_desc (0x423) are adjacent, as are
     * global_sort_type_hot (0x427) and global_sort_type_newest (0x428). Choosing between each pair
     * by a flag still needs both fields named.
     */
    public static final int global_order_type_asc = 0x7f120422;

    public static final int global_order_type_desc = 0x7f120423;

    public static final int global_quit = 0x7f120424;

    public static final int global_reload = 0x7f120425;

    public static final int global_reply = 0x7f120426;

    public static final int global_sort_type_hot = 0x7f120427;

    public static final int global_sort_type_newest = 0x7f120428;

    public static final int global_unsupported_version = 0x7f120429;

    /**
     * global_unsupported_version holds 0x429, and this field holds 0x42e, a step of 5.
     */
    public static final int gouyin = 0x7f12042e;

    /**
     * group (0x42f) heads the fifty-nine group_ fields running to 0x469 with no gap: 0x469 minus
     * 0x42f plus 1 is 0x3b, which is 59. These constants differ from the add_group_, modify_group_
     * and SVRGroup fields with similar wording.
     */
    public static final int group = 0x7f12042f;

    public static final int group_account_tag = 0x7f120430;

    public static final int group_add_manager_count_label = 0x7f120431;

    public static final int group_add_manager_label = 0x7f120432;

    public static final int group_add_mute_member_tip = 0x7f120433;

    /**
     * The three group_add_opt_ fields take 0x434 to 0x436: admin_approve, auto_approval,
     * join_disable. Their ID order comes from the alphabet, not from any numeric option value a
     * caller may hold.
     */
    public static final int group_add_opt_admin_approve = 0x7f120434;

    public static final int group_add_opt_auto_approval = 0x7f120435;

    public static final int group_add_opt_join_disable = 0x7f120436;

    public static final int group_apply_click_handle = 0x7f120437;

    public static final int group_apply_members = 0x7f120438;

    public static final int group_apply_tips = 0x7f120439;

    public static final int group_avatar_text = 0x7f12043a;

    public static final int group_cancel_mute_label = 0x7f12043b;

    public static final int group_choose_avatar = 0x7f12043c;

    public static final int group_commnity_des = 0x7f12043d;

    public static final int group_commnity_type = 0x7f12043e;

    public static final int group_created = 0x7f12043f;

    public static final int group_detail = 0x7f120440;

    public static final int group_edit = 0x7f120441;

    public static final int group_icon = 0x7f120442;

    public static final int group_id = 0x7f120443;

    /**
     * group_id_edit_exceed_tips (0x444) and group_id_edit_format_tips (0x445) are adjacent, as are
     * group_name_edit_exceed_tips (0x451) and group_name_edit_null_tips (0x452). The limits these
     * texts speak of are not stored here.
     */
    public static final int group_id_edit_exceed_tips = 0x7f120444;

    public static final int group_id_edit_format_tips = 0x7f120445;

    public static final int group_id_option = 0x7f120446;

    public static final int group_join_type = 0x7f120447;

    public static final int group_manager = 0x7f120448;

    public static final int group_manager_label = 0x7f120449;

    public static final int group_meeting_des = 0x7f12044a;

    public static final int group_meeting_type = 0x7f12044b;

    public static final int group_members = 0x7f12044c;

    public static final int group_modify_remark_rule = 0x7f12044d;

    public static final int group_mute_all = 0x7f12044e;

    public static final int group_mute_tip = 0x7f12044f;

    public static final int group_name = 0x7f120450;

    public static final int group_name_edit_exceed_tips = 0x7f120451;

    public static final int group_name_edit_null_tips = 0x7f120452;

    public static final int group_name_text = 0x7f120453;

    public static final int group_not_support_mute_member = 0x7f120454;

    public static final int group_not_support_set_manager = 0x7f120455;

    public static final int group_notice = 0x7f120456;

    public static final int group_notice_empty_tip = 0x7f120457;

    public static final int group_over_limit_tip = 0x7f120458;

    public static final int group_owner_label = 0x7f120459;

    public static final int group_public_des = 0x7f12045a;

    public static final int group_public_type = 0x7f12045b;

    public static final int group_remove_manager_label = 0x7f12045c;

    public static final int group_remove_manager_tip = 0x7f12045d;

    public static final int group_remove_member = 0x7f12045e;

    public static final int group_set_manager = 0x7f12045f;

    public static final int group_transfer_group_owner = 0x7f120460;

    public static final int group_type = 0x7f120461;

    public static final int group_type_content_button = 0x7f120462;

    public static final int group_type_content_title = 0x7f120463;

    public static final int group_type_content_url = 0x7f120464;

    public static final int group_type_select_text = 0x7f120465;

    public static final int group_type_text = 0x7f120466;

    public static final int group_view_more_group_members = 0x7f120467;

    public static final int group_work_content = 0x7f120468;

    public static final int group_work_type = 0x7f120469;

    public static final int gugu_data_init_error = 0x7f12046a;

    public static final int gugu_image_cut = 0x7f12046b;

    public static final int gugu_no_more = 0x7f12046c;

    public static final int guzhang = 0x7f12046d;

    public static final int haixiu = 0x7f12046f;

    public static final int hanxiao = 0x7f120470;

    /**
     * has_all_read (0x471) precedes has_read (0x472) because a precedes r. someone_has_read
     * (0x6b5) and someone_have_read (0x6b6) are separate constants further down.
     */
    public static final int has_all_read = 0x7f120471;

    public static final int has_read = 0x7f120472;

    public static final int have_be_friend = 0x7f120473;

    public static final int hide_bottom_view_on_scroll_behavior = 0x7f120474;

    /**
     * The four hint_ fields take 0x475 to 0x478: add_user_id, add_wording, search_group_id,
     * search_user_id.
     */
    public static final int hint_add_user_id = 0x7f120475;

    public static final int hint_add_wording = 0x7f120476;

    public static final int hint_search_group_id = 0x7f120477;

    public static final int hint_search_user_id = 0x7f120478;

    public static final int hold_on = 0x7f120479;

    public static final int hold_say = 0x7f12047a;

    public static final int hongdenglong = 0x7f12047b;

    public static final int hongshuangxi = 0x7f12047c;

    public static final int hour = 0x7f12047e;

    public static final int huaixiao = 0x7f12047f;

    public static final int huishou = 0x7f120480;

    public static final int huitou = 0x7f120481;

    public static final int icon_content_description = 0x7f120482;

    /**
     * The six image_ fields take 0x483 to 0x488. image_selector_complete (0x486) precedes
     * image_selector_complete_progress (0x487) by the prefix rule.
     */
    public static final int image_cut_title = 0x7f120483;

    public static final int image_edit_title = 0x7f120484;

    public static final int image_preview_select = 0x7f120485;

    public static final int image_selector_complete = 0x7f120486;

    public static final int image_selector_complete_progress = 0x7f120487;

    public static final int image_selector_title = 0x7f120488;

    public static final int in_blacklist = 0x7f120489;

    public static final int in_group_nick_name = 0x7f12048a;

    public static final int info_button = 0x7f12048b;

    public static final int input_text_illegal = 0x7f12048c;

    public static final int input_tip = 0x7f12048d;

    public static final int invalid_command = 0x7f12048e;

    public static final int invite_fail = 0x7f12048f;

    public static final int invite_joined_group = 0x7f120490;

    public static final int invite_suc = 0x7f120491;

    public static final int item_view_role_description = 0x7f120492;

    public static final int jidong = 0x7f120493;

    public static final int jie = 0x7f120494;

    public static final int jiewu = 0x7f120495;

    public static final int jingkong = 0x7f120496;

    public static final int jingya = 0x7f120497;

    /**
     * join_group (0x498), join_group_tip (0x499) and join_group_type (0x49a) are consecutive, then
     * joined_tip jumps to 0x49c. join_ sorts before joined because underscore precedes e.
     */
    public static final int join_group = 0x7f120498;

    public static final int join_group_tip = 0x7f120499;

    public static final int join_group_type = 0x7f12049a;

    public static final int joined_tip = 0x7f12049c;

    public static final int kafei = 0x7f12049d;

    public static final int keai = 0x7f12049e;

    public static final int kelian = 0x7f12049f;

    public static final int ketou = 0x7f1204a0;

    public static final int kick_group = 0x7f1204a1;

    public static final int kick_group_tip = 0x7f1204a2;

    public static final int koubi = 0x7f1204a3;

    public static final int ku = 0x7f1204a4;

    public static final int kuaikule = 0x7f1204a5;

    /**
     * kulou holds 0x4a6, and kun jumps to 0x4a9, a step of 3. kun2 follows at 0x4aa by the prefix
     * rule.
     */
    public static final int kulou = 0x7f1204a6;

    public static final int kun = 0x7f1204a9;

    public static final int kun2 = 0x7f1204aa;

    public static final int lanqiu = 0x7f1204ab;

    public static final int lazhu = 0x7f1204ac;

    public static final int left_cancle_send = 0x7f1204ad;

    public static final int lenghan = 0x7f1204ae;

    /**
     * The three lib_core_error_ fields take 0x4af to 0x4b1: default, json_parse, unknown. lib_
     * sorts ahead of library_ because underscore (0x5f) precedes r (0x72).
     */
    public static final int lib_core_error_default = 0x7f1204af;

    public static final int lib_core_error_json_parse = 0x7f1204b0;

    public static final int lib_core_error_unknown = 0x7f1204b1;

    /**
     * The ten library_emoji_ fields take 0x4b2 to 0x4bb. Mixed-case suffixes sort by character
     * code, so isOpenSource precedes libraryDescription, and libraryWebsite precedes licenseId
     * because b precedes c.
     */
    public static final int library_emoji_author = 0x7f1204b2;

    /**
     * Despite its name, the value is only an int handle like its neighbours, not a flag. A test of
     * it against zero is always true, since 0x7f1204b3 is non-zero. Any yes-or-no meaning has to
     * come from the text fetched through getString.
     */
    public static final int library_emoji_isOpenSource = 0x7f1204b3;

    public static final int library_emoji_libraryDescription = 0x7f1204b4;

    public static final int library_emoji_libraryName = 0x7f1204b5;

    public static final int library_emoji_libraryVersion = 0x7f1204b6;

    /**
     * Holds the ID of a text, not a web address, so any address has to come from getString at run
     * time. The same holds for library_emoji_repositoryLink at 0x4ba.
     */
    public static final int library_emoji_libraryWebsite = 0x7f1204b7;

    public static final int library_emoji_licenseId = 0x7f1204b8;

    public static final int library_emoji_owner = 0x7f1204b9;

    public static final int library_emoji_repositoryLink = 0x7f1204ba;

    public static final int library_emoji_year = 0x7f1204bb;

    /**
     * library_emoji_year holds 0x4bb, and likes holds 0x4c0, a step of 5.
     */
    public static final int likes = 0x7f1204c0;

    public static final int line_busy = 0x7f1204c1;

    public static final int lipindai = 0x7f1204c2;

    public static final int liuhan = 0x7f1204c3;

    public static final int liulei = 0x7f1204c4;

    /**
     * The five live_ fields take 0x4c5 to 0x4c9. live itself sorts first, then the four
     * live_group_ fields: live, live_end, live_streaming, user_live.
     */
    public static final int live = 0x7f1204c5;

    public static final int live_group_live = 0x7f1204c6;

    public static final int live_group_live_end = 0x7f1204c7;

    public static final int live_group_live_streaming = 0x7f1204c8;

    public static final int live_group_user_live = 0x7f1204c9;

    public static final int liwu = 0x7f1204ca;

    public static final int loader_loading = 0x7f1204cb;

    public static final int loading_fail_btn_reload_again = 0x7f1204cc;

    public static final int loading_fail_btn_retry = 0x7f1204cd;

    public static final int local_media_all_picture = 0x7f1204ce;

    public static final int locate_origin_msg_failed_tip = 0x7f1204cf;

    public static final int location_extra = 0x7f1204d0;

    public static final int low_version = 0x7f1204d2;

    public static final int maikefeng = 0x7f1204d3;

    public static final int majiang = 0x7f1204d4;

    /**
     * manager (0x4d5), manager_ava_select_ava_title (0x4d6), manager_judge (0x4d7) and
     * manager_sort_tips (0x4d8) are consecutive. manager_judge and auto_judge (0x17d) are
     * unrelated values.
     */
    public static final int manager = 0x7f1204d5;

    public static final int manager_ava_select_ava_title = 0x7f1204d6;

    public static final int manager_judge = 0x7f1204d7;

    public static final int manager_sort_tips = 0x7f1204d8;

    public static final int maomi = 0x7f1204d9;

    public static final int mark_read = 0x7f1204da;

    public static final int mark_unread = 0x7f1204db;

    /**
     * The twenty material_ fields run from 0x4dc to 0x4ef with no gap. The five
     * material_motion_easing_ fields among them take 0x4e2 to 0x4e6 and hold message IDs, not
     * easing values.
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

    /**
     * The six medal_ fields take 0x4f0 to 0x4f5. medal_take_off_success (0x4f3) and
     * medal_wear_success (0x4f5) are two entries apart because medal_title sorts between them.
     */
    public static final int medal_get_count = 0x7f1204f0;

    public static final int medal_list_empty = 0x7f1204f1;

    public static final int medal_no_wear_place_holder = 0x7f1204f2;

    public static final int medal_take_off_success = 0x7f1204f3;

    public static final int medal_title = 0x7f1204f4;

    public static final int medal_wear_success = 0x7f1204f5;

    public static final int meigui = 0x7f1204f6;

    public static final int memeda = 0x7f1204f7;

    /**
     * message_num holds 0x4ff. The field before it jumps 8 to reach it, and the next field,
     * miantiao, jumps 18 from it to 0x511.
     */
    public static final int message_num = 0x7f1204ff;

    public static final int miantiao = 0x7f120511;

    public static final int mifan = 0x7f120512;

    /**
     * The five mine_click_bar_text_ fields take 0x513 to 0x517: about, character, draft, update,
     * work. mine_logout follows at 0x518.
     */
    public static final int mine_click_bar_text_about = 0x7f120513;

    public static final int mine_click_bar_text_character = 0x7f120514;

    public static final int mine_click_bar_text_draft = 0x7f120515;

    public static final int mine_click_bar_text_update = 0x7f120516;

    public static final int mine_click_bar_text_work = 0x7f120517;

    public static final int mine_logout = 0x7f120518;

    public static final int minute = 0x7f120519;

    /**
     * The sixteen modify_ fields run from 0x51a to 0x529. modify_cancel_shut_up_all (0x51a) and
     * modify_shut_up_all (0x529) are fifteen entries apart, so toggling between them by offset
     * would need both named.
     */
    public static final int modify_cancel_shut_up_all = 0x7f12051a;

    public static final int modify_group_add_opt = 0x7f12051b;

    public static final int modify_group_avatar = 0x7f12051c;

    public static final int modify_group_id = 0x7f12051d;

    public static final int modify_group_name = 0x7f12051e;

    public static final int modify_group_name_is = 0x7f12051f;

    public static final int modify_group_name_success = 0x7f120520;

    public static final int modify_group_notice = 0x7f120521;

    public static final int modify_group_notice_success = 0x7f120522;

    public static final int modify_icon_fail = 0x7f120523;

    public static final int modify_icon_suc = 0x7f120524;

    public static final int modify_introduction = 0x7f120525;

    public static final int modify_nick_name_in_goup = 0x7f120526;

    public static final int modify_nickname_success = 0x7f120527;

    public static final int modify_notice = 0x7f120528;

    public static final int modify_shut_up_all = 0x7f120529;

    public static final int month = 0x7f12052a;

    public static final int more_text = 0x7f12052b;

    public static final int move_owner = 0x7f12052c;

    /**
     * The four msg_ fields take 0x52d to 0x530. They precede the mtrl_ fields because s (0x73)
     * precedes t (0x74).
     */
    public static final int msg_avacut_id_copied = 0x7f12052d;

    public static final int msg_generate_has_not_design_face = 0x7f12052e;

    public static final int msg_set_main_ava = 0x7f12052f;

    public static final int msg_unblock_user = 0x7f120530;

    /**
     * The thirty-five mtrl_ fields run from 0x531 to 0x553 with no gap: 0x553 minus 0x531 plus 1
     * is 0x23, which is 35. mtrl_picker_a11y_next_month (0x535) precedes
     * mtrl_picker_a11y_prev_month (0x536) because n precedes p.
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

    public static final int naiping = 0x7f120554;

    public static final int nanguo = 0x7f120555;

    public static final int naozhong = 0x7f120556;

    public static final int net_work_error = 0x7f120557;

    /**
     * new_friend holds 0x558, and nickname holds 0x55c, a step of 4.
     */
    public static final int new_friend = 0x7f120558;

    public static final int nickname = 0x7f12055c;

    public static final int no = 0x7f12055d;

    public static final int no_emoji = 0x7f12055f;

    /**
     * no_event_cancle_tip (0x560) and no_event_confirm_tip (0x561) are adjacent, because cancle
     * sorts before confirm: a precedes o.
     */
    public static final int no_event_cancle_tip = 0x7f120560;

    public static final int no_event_confirm_tip = 0x7f120561;

    public static final int no_friend_apply = 0x7f120562;

    public static final int no_response_call = 0x7f120563;

    public static final int no_support_msg = 0x7f120564;

    public static final int not_display = 0x7f120565;

    public static final int nu = 0x7f120566;

    public static final int ok = 0x7f120568;

    public static final int ok_emoji = 0x7f120569;

    public static final int opacity = 0x7f12056a;

    public static final int open_file_tips = 0x7f12056b;

    public static final int other_friend_limit = 0x7f12056c;

    public static final int other_line_busy = 0x7f12056d;

    public static final int ouhuo = 0x7f12056e;

    /**
     * password_toggle_content_description (0x56f) precedes the four path_password_ fields at 0x570
     * to 0x573, because s (0x73) precedes t (0x74) at the third letter.
     */
    public static final int password_toggle_content_description = 0x7f12056f;

    public static final int path_password_eye = 0x7f120570;

    public static final int path_password_eye_mask_strike_through = 0x7f120571;

    public static final int path_password_eye_mask_visible = 0x7f120572;

    public static final int path_password_strike_through = 0x7f120573;

    /**
     * The six permission_ fields take 0x574 to 0x579. They are separate from the chat_permission_
     * and core_permission_ fields, so permission_storage_title (0x579) and
     * chat_permission_storage_reason_title (0x234) are different values.
     */
    public static final int permission_agree = 0x7f120574;

    public static final int permission_content = 0x7f120575;

    public static final int permission_no_camera = 0x7f120576;

    public static final int permission_reject = 0x7f120577;

    public static final int permission_storage_msg = 0x7f120578;

    public static final int permission_storage_title = 0x7f120579;

    public static final int photo = 0x7f12057a;

    /**
     * The three photo_error_ fields take 0x57b to 0x57d: no_enough_store_space,
     * no_permission_of_camera and open_camera_fail. photo_msg_no_network follows at 0x57e.
     */
    public static final int photo_error_no_enough_store_space = 0x7f12057b;

    public static final int photo_error_no_permission_of_camera = 0x7f12057c;

    public static final int photo_error_open_camera_fail = 0x7f12057d;

    public static final int photo_msg_no_network = 0x7f12057e;

    public static final int photo_select_picture = 0x7f12057f;

    public static final int piaochong = 0x7f120580;

    public static final int pic = 0x7f120581;

    public static final int picture_ai_cut_loading_title = 0x7f120582;

    public static final int picture_cut_done = 0x7f120583;

    public static final int picture_cut_fail = 0x7f120584;

    public static final int picture_cut_title = 0x7f120585;

    /**
     * The four picture_cut_type_ fields take 0x586 to 0x589: avatar, general, item, portrait. A
     * caller mapping a cut type to a label needs each named, since the ID order is alphabetical.
     */
    public static final int picture_cut_type_avatar = 0x7f120586;

    public static final int picture_cut_type_general = 0x7f120587;

    public static final int picture_cut_type_item = 0x7f120588;

    public static final int picture_cut_type_portrait = 0x7f120589;

    public static final int picture_extra = 0x7f12058a;

    public static final int picture_pix_size_limit_tip = 0x7f12058b;

    public static final int piezui = 0x7f12058c;

    public static final int pijiu = 0x7f12058d;

    public static final int pingpang = 0x7f12058e;

    public static final int piqiu = 0x7f12058f;

    public static final int play_error_tip = 0x7f120590;

    public static final int player_play_go_on = 0x7f120591;

    public static final int player_wifi_desc = 0x7f120592;

    /**
     * player_wifi_desc holds 0x592, and this field holds 0x5cc, a step of 58 (0x3a), the widest in
     * this part of the listing.
     */
    public static final int post_detail_comment_format = 0x7f1205cc;

    public static final int post_detail_video_loading = 0x7f1205cd;

    public static final int post_to_world = 0x7f1205ce;

    /**
     * preview_count (0x5cf) and preview_image_count (0x5d0) are adjacent but distinct.
     * folder_image_count (0x383) is a third, unrelated value.
     */
    public static final int preview_count = 0x7f1205cf;

    public static final int preview_image_count = 0x7f1205d0;

    public static final int private_group = 0x7f1205d1;

    /**
     * profile (0x5da) heads fourteen profile_ fields running to 0x5e7. private_group, just before
     * it, holds 0x5d1, a step of 9.
     */
    public static final int profile = 0x7f1205da;

    public static final int profile_add_wording = 0x7f1205db;

    public static final int profile_black = 0x7f1205dc;

    public static final int profile_chat = 0x7f1205dd;

    public static final int profile_chat_background = 0x7f1205de;

    public static final int profile_clear_message = 0x7f1205df;

    public static final int profile_delete_friend = 0x7f1205e0;

    public static final int profile_detail = 0x7f1205e1;

    public static final int profile_id = 0x7f1205e2;

    public static final int profile_msgrev_opt = 0x7f1205e3;

    public static final int profile_remark = 0x7f1205e4;

    public static final int profile_remark_edit = 0x7f1205e5;

    public static final int profile_video_chat = 0x7f1205e6;

    public static final int profile_voice_chat = 0x7f1205e7;

    public static final int public_group = 0x7f1205e9;

    /**
     * public_group holds 0x5e9, and this field holds 0x5f8, a step of 15. The five purchase_spine_
     * fields then take 0x5f8 to 0x5fc.
     */
    public static final int purchase_spine_amount_select = 0x7f1205f8;

    public static final int purchase_spine_cancel = 0x7f1205f9;

    public static final int purchase_spine_invest = 0x7f1205fa;

    /**
     * purchase_spine_not_enough_money_coin (0x5fb) and purchase_spine_not_enough_money_gem (0x5fc)
     * are adjacent because c precedes g. A caller picks one by currency and must name both.
     */
    public static final int purchase_spine_not_enough_money_coin = 0x7f1205fb;

    public static final int purchase_spine_not_enough_money_gem = 0x7f1205fc;

    public static final int qiang = 0x7f1205fd;

    public static final int qiaoda = 0x7f1205fe;

    public static final int qingwa = 0x7f1205ff;

    public static final int qiudale = 0x7f120600;

    public static final int quantou = 0x7f120601;

    public static final int quit_chat_top = 0x7f120602;

    public static final int quit_group = 0x7f120603;

    public static final int quit_group_tip = 0x7f120604;

    public static final int quote_button = 0x7f120605;

    /**
     * quote_button holds 0x605, and record_fail holds 0x60a, a step of 5. The five record_ fields
     * then run to 0x60e.
     */
    public static final int record_fail = 0x7f12060a;

    public static final int record_limit_tips = 0x7f12060b;

    public static final int record_null = 0x7f12060c;

    public static final int record_occupied = 0x7f12060d;

    public static final int record_time_tip = 0x7f12060e;

    public static final int reedit_msg = 0x7f12060f;

    public static final int refresh_finish = 0x7f120611;

    public static final int refreshing = 0x7f120613;

    /**
     * refuse (0x614) and refused (0x615) are adjacent by the prefix rule. contact_refuse (0x2bf)
     * is a separate value.
     */
    public static final int refuse = 0x7f120614;

    public static final int refused = 0x7f120615;

    public static final int reject_call = 0x7f120616;

    public static final int reject_calls = 0x7f120617;

    public static final int reject_group_calls = 0x7f120618;

    public static final int reject_join_tip = 0x7f120619;

    public static final int release_end = 0x7f12061e;

    public static final int remaining_slots = 0x7f12061f;

    /**
     * The six remove_ fields take 0x620 to 0x625. remove_fail_tip (0x621) and remove_tip_fail
     * (0x624) have the same words in a different order and are different constants.
     */
    public static final int remove = 0x7f120620;

    public static final int remove_fail_tip = 0x7f120621;

    public static final int remove_group_member = 0x7f120622;

    public static final int remove_member = 0x7f120623;

    public static final int remove_tip_fail = 0x7f120624;

    public static final int remove_tip_suc = 0x7f120625;

    public static final int replaceable_props = 0x7f120626;

    public static final int reply_button = 0x7f120627;

    /**
     * reply_button holds 0x627, and request_accepted holds 0x63f, a step of 24 (0x18). The four
     * request_ fields then run to 0x642.
     */
    public static final int request_accepted = 0x7f12063f;

    public static final int request_agree = 0x7f120640;

    public static final int request_wait = 0x7f120641;

    public static final int request_waiting = 0x7f120642;

    public static final int resend_action = 0x7f120643;

    public static final int resend_tips = 0x7f120644;

    /**
     * The five revoke_ fields take 0x645 to 0x649. revoke_tips (0x647) precedes revoke_tips_other
     * and revoke_tips_you (0x648, 0x649) by the prefix rule.
     */
    public static final int revoke_action = 0x7f120645;

    public static final int revoke_fail = 0x7f120646;

    public static final int revoke_tips = 0x7f120647;

    public static final int revoke_tips_other = 0x7f120648;

    public static final int revoke_tips_you = 0x7f120649;

    public static final int ruo = 0x7f12064a;

    public static final int save = 0x7f12064b;

    public static final int save_failed = 0x7f12064c;

    public static final int save_success = 0x7f12064d;

    public static final int saving_tips = 0x7f12064e;

    public static final int say_time_short = 0x7f12064f;

    /**
     * Holds the ID of a text, not a version number. Reading it as a number gives 2131887696 (0x650
     * is 1616), which has nothing to do with any version. system_version at 0x766 works the same
     * way.
     */
    public static final int sdk_version = 0x7f120650;

    public static final int se = 0x7f120651;

    public static final int search_call_hint = 0x7f120653;

    public static final int search_menu_title = 0x7f120656;

    public static final int select_chat = 0x7f120657;

    public static final int select_complete = 0x7f120658;

    public static final int select_limit = 0x7f120659;

    public static final int selector_title = 0x7f12065a;

    /**
     * send (0x65b) is followed by send_failed, send_failed_file_not_exists, send_request and
     * send_two_mins (0x65c to 0x65f), then sended (0x660) and sending (0x661). The underscore
     * forms come first because underscore (0x5f) precedes e and i.
     */
    public static final int send = 0x7f12065b;

    public static final int send_failed = 0x7f12065c;

    public static final int send_failed_file_not_exists = 0x7f12065d;

    public static final int send_request = 0x7f12065e;

    public static final int send_two_mins = 0x7f12065f;

    public static final int sended = 0x7f120660;

    public static final int sending = 0x7f120661;

    public static final int set_as_main_ava = 0x7f120662;

    public static final int set_as_private = 0x7f120663;

    public static final int set_as_public = 0x7f120664;

    public static final int set_in_blacklist = 0x7f120665;

    public static final int set_post_for_likes = 0x7f120666;

    public static final int setting = 0x7f120667;

    /**
     * The thirty-five setting_attribute_ fields run from 0x668 to 0x68a with no gap: 0x68a minus
     * 0x668 plus 1 is 0x23, which is 35. Most inputs have a plain field and a _hint field in
     * adjacent entries, such as age at 0x66b and age_hint at 0x66c.
     */
    public static final int setting_attribute_add_label_exists_tips = 0x7f120668;

    public static final int setting_attribute_add_label_hint = 0x7f120669;

    public static final int setting_attribute_add_label_tips = 0x7f12066a;

    public static final int setting_attribute_age = 0x7f12066b;

    public static final int setting_attribute_age_hint = 0x7f12066c;

    public static final int setting_attribute_birthday = 0x7f12066d;

    public static final int setting_attribute_collapse = 0x7f12066e;

    public static final int setting_attribute_color = 0x7f12066f;

    public static final int setting_attribute_color_hint = 0x7f120670;

    public static final int setting_attribute_dislikes = 0x7f120671;

    public static final int setting_attribute_dislikes_hint = 0x7f120672;

    public static final int setting_attribute_food = 0x7f120673;

    public static final int setting_attribute_food_hint = 0x7f120674;

    public static final int setting_attribute_gender = 0x7f120675;

    public static final int setting_attribute_gender_hint = 0x7f120676;

    public static final int setting_attribute_horoscope = 0x7f120677;

    public static final int setting_attribute_horoscope_hint = 0x7f120678;

    public static final int setting_attribute_input_default_hint = 0x7f120679;

    public static final int setting_attribute_interests = 0x7f12067a;

    public static final int setting_attribute_interests_hint = 0x7f12067b;

    public static final int setting_attribute_more = 0x7f12067c;

    public static final int setting_attribute_other_traits = 0x7f12067d;

    public static final int setting_attribute_profession = 0x7f12067e;

    public static final int setting_attribute_profession_hint = 0x7f12067f;

    public static final int setting_attribute_season = 0x7f120680;

    public static final int setting_attribute_season_hint = 0x7f120681;

    public static final int setting_attribute_selected_label_tips = 0x7f120682;

    public static final int setting_attribute_strength = 0x7f120683;

    public static final int setting_attribute_summary = 0x7f120684;

    public static final int setting_attribute_summary_hint = 0x7f120685;

    public static final int setting_attribute_tab_basic = 0x7f120686;

    public static final int setting_attribute_tab_personality = 0x7f120687;

    public static final int setting_attribute_tab_preferences = 0x7f120688;

    public static final int setting_attribute_text_illegal = 0x7f120689;

    public static final int setting_attribute_weakness = 0x7f12068a;

    /**
     * setting_fail (0x68b) and setting_success (0x68c) follow the setting_attribute_ run, because
     * a sorts before f and s.
     */
    public static final int setting_fail = 0x7f12068b;

    public static final int setting_success = 0x7f12068c;

    public static final int shafa = 0x7f12068d;

    public static final int shandian = 0x7f12068e;

    public static final int share_character_recover_bg = 0x7f12068f;

    /**
     * The six share_title_ fields take consecutive entries 0x690 to 0x695, in alphabetical order
     * of their suffixes.
     */
    public static final int share_title_discord = 0x7f120690;

    public static final int share_title_facebook = 0x7f120691;

    public static final int share_title_instagram = 0x7f120692;

    public static final int share_title_more = 0x7f120693;

    public static final int share_title_tiktok = 0x7f120694;

    public static final int share_title_twitter = 0x7f120695;

    public static final int shengli = 0x7f120696;

    public static final int shiai = 0x7f120697;

    /**
     * The ten shopping_ fields take 0x698 to 0x6a1. The three shopping_history_status_ fields at
     * 0x69a to 0x69c read deliver_fail, delivered, delivering, and shopping_error_delivered
     * (0x698) is a distinct value.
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

    public static final int shouqiang = 0x7f1206a2;

    /**
     * shouqiang holds 0x6a2, and this field holds 0x6aa, a step of 8.
     */
    public static final int snap_connect_login_button_text = 0x7f1206aa;

    /**
     * This field and the five after it, down to the one ending in _scheme (0x6ab to 0x6b0), hold
     * int handles only. Their configured values are read with getString at run time, so changing a
     * configured value means editing the resource, not these constants.
     */
    public static final int snapchat_client_id = 0x7f1206ab;

    public static final int snapchat_firebase_ext_custom_token_url = 0x7f1206ac;

    public static final int snapchat_host = 0x7f1206ad;

    public static final int snapchat_path = 0x7f1206ae;

    public static final int snapchat_redirect_url = 0x7f1206af;

    public static final int snapchat_scheme = 0x7f1206b0;

    /**
     * The four social_chat_ fields take 0x6b1 to 0x6b4: group_joined, group_list_tip,
     * group_managing, max_group_reached.
     */
    public static final int social_chat_group_joined = 0x7f1206b1;

    public static final int social_chat_group_list_tip = 0x7f1206b2;

    public static final int social_chat_group_managing = 0x7f1206b3;

    public static final int social_chat_max_group_reached = 0x7f1206b4;

    public static final int someone_has_read = 0x7f1206b5;

    public static final int someone_have_read = 0x7f1206b6;

    public static final int someone_unread = 0x7f1206b7;

    /**
     * The eighteen sp_character_ fields run from 0x6b8 to 0x6c9. sp_character_create_boy (0x6b9)
     * and sp_character_create_girl (0x6ba) are adjacent because b precedes g.
     */
    public static final int sp_character_confirm_to_delete = 0x7f1206b8;

    public static final int sp_character_create_boy = 0x7f1206b9;

    public static final int sp_character_create_girl = 0x7f1206ba;

    public static final int sp_character_edit = 0x7f1206bb;

    public static final int sp_character_error_avatar_missing = 0x7f1206bc;

    public static final int sp_character_error_character_no_sex = 0x7f1206bd;

    public static final int sp_character_error_no_found_action = 0x7f1206be;

    public static final int sp_character_error_no_init = 0x7f1206bf;

    public static final int sp_character_error_no_input_name = 0x7f1206c0;

    public static final int sp_character_error_phiz_no_support_direction = 0x7f1206c1;

    public static final int sp_character_finish = 0x7f1206c2;

    public static final int sp_character_give_up_character = 0x7f1206c3;

    public static final int sp_character_hint_input_name = 0x7f1206c4;

    public static final int sp_character_login_after = 0x7f1206c5;

    public static final int sp_character_login_now = 0x7f1206c6;

    public static final int sp_character_msg_whether_no_save_character_to_quit = 0x7f1206c7;

    public static final int sp_character_sort_title = 0x7f1206c8;

    public static final int sp_character_tips_login_after_save_character = 0x7f1206c9;

    /**
     * sp_diy_character_fill (0x6ca), sp_editor_no_save (0x6cb) and sp_save_success (0x6cc) follow
     * the sp_character_ fields in the order c, d, e, s of their second words.
     */
    public static final int sp_diy_character_fill = 0x7f1206ca;

    public static final int sp_editor_no_save = 0x7f1206cb;

    public static final int sp_save_success = 0x7f1206cc;

    /**
     * The sixteen spdiy_ fields run from 0x6cd to 0x6dc. They follow every sp_ name because
     * underscore (0x5f) precedes d (0x64).
     */
    public static final int spdiy_activity_title = 0x7f1206cd;

    public static final int spdiy_edit_char_name = 0x7f1206ce;

    public static final int spdiy_edit_spine_exit_dialog_msg = 0x7f1206cf;

    public static final int spdiy_edit_spine_exit_dialog_title = 0x7f1206d0;

    public static final int spdiy_edit_spine_menu_title_tiny_color = 0x7f1206d1;

    public static final int spdiy_edit_spine_menu_toast_default = 0x7f1206d2;

    public static final int spdiy_edit_spine_menu_toast_need_to_selected = 0x7f1206d3;

    public static final int spdiy_edit_spine_menu_toast_should_buy_to_grad = 0x7f1206d4;

    public static final int spdiy_edit_spine_nickname_empty = 0x7f1206d5;

    public static final int spdiy_edit_spine_nickname_len = 0x7f1206d6;

    public static final int spdiy_fragment_spine_character_action_menu_tab_action = 0x7f1206d7;

    public static final int spdiy_fragment_spine_character_action_menu_tab_group = 0x7f1206d8;

    public static final int spdiy_fragment_spine_character_action_menu_tab_phiz = 0x7f1206d9;

    public static final int spdiy_fragment_spine_character_suit_detail = 0x7f1206da;

    public static final int spdiy_menu_no_buy = 0x7f1206db;

    public static final int spdiy_spine_init_error_unsupported_rp_version = 0x7f1206dc;

    /**
     * The fifteen spine_character_ fields run from 0x6dd to 0x6eb.
     * spine_character_edit_recover_dialog_no (0x6e1) and _yes (0x6e2) are adjacent because n
     * precedes y.
     */
    public static final int spine_character_collocation_tip_desc = 0x7f1206dd;

    public static final int spine_character_collocation_tip_title = 0x7f1206de;

    public static final int spine_character_edit_msg_jump_to_design_dialog = 0x7f1206df;

    public static final int spine_character_edit_msg_recover_default_parts = 0x7f1206e0;

    public static final int spine_character_edit_recover_dialog_no = 0x7f1206e1;

    public static final int spine_character_edit_recover_dialog_yes = 0x7f1206e2;

    public static final int spine_character_label_skin_preset_color = 0x7f1206e3;

    public static final int spine_character_res_clothing_template_dialog_msg = 0x7f1206e4;

    public static final int spine_character_res_clothing_template_dialog_title = 0x7f1206e5;

    public static final int spine_character_simple_profile_edit_more_tip = 0x7f1206e6;

    public static final int spine_character_text_action_relative_parts_btn = 0x7f1206e7;

    public static final int spine_character_text_action_relative_parts_btn_num = 0x7f1206e8;

    public static final int spine_character_title_skin_platte = 0x7f1206e9;

    public static final int spine_character_toast_no_replaceable_props = 0x7f1206ea;

    public static final int spine_character_unsupported_version = 0x7f1206eb;

    /**
     * spine_collcation_delete_dialog_msg (0x6ec) precedes spine_collocation_toast_max_size_reached
     * (0x6ed), because after coll the letter c (0x63) precedes o (0x6f). Each name is used as it
     * stands.
     */
    public static final int spine_collcation_delete_dialog_msg = 0x7f1206ec;

    public static final int spine_collocation_toast_max_size_reached = 0x7f1206ed;

    public static final int spine_edit_dialog_lock_res_title = 0x7f1206ee;

    public static final int spine_edit_play_mode_text_animated = 0x7f1206ef;

    public static final int spine_edit_play_mode_text_normal = 0x7f1206f0;

    /**
     * The twenty-three spine_edit_shared_suit_dialog_ fields run from 0x6f1 to 0x707 with no gap:
     * 0x707 minus 0x6f1 plus 1 is 0x17, which is 23.
     */
    public static final int spine_edit_shared_suit_dialog_ava_code = 0x7f1206f1;

    public static final int spine_edit_shared_suit_dialog_choose_describe = 0x7f1206f2;

    public static final int spine_edit_shared_suit_dialog_choose_title = 0x7f1206f3;

    public static final int spine_edit_shared_suit_dialog_code_tips = 0x7f1206f4;

    public static final int spine_edit_shared_suit_dialog_discord_server = 0x7f1206f5;

    public static final int spine_edit_shared_suit_dialog_got_it = 0x7f1206f6;

    /**
     * guide_describe_one (0x6f7), guide_describe_two_a (0x6f8) and guide_describe_two_b (0x6f9)
     * are consecutive because one sorts before two. The guide title follows at 0x6fa.
     */
    public static final int spine_edit_shared_suit_dialog_guide_describe_one = 0x7f1206f7;

    public static final int spine_edit_shared_suit_dialog_guide_describe_two_a = 0x7f1206f8;

    public static final int spine_edit_shared_suit_dialog_guide_describe_two_b = 0x7f1206f9;

    public static final int spine_edit_shared_suit_dialog_guide_title = 0x7f1206fa;

    public static final int spine_edit_shared_suit_dialog_import_discard = 0x7f1206fb;

    public static final int spine_edit_shared_suit_dialog_import_msg = 0x7f1206fc;

    public static final int spine_edit_shared_suit_dialog_import_stay_here = 0x7f1206fd;

    public static final int spine_edit_shared_suit_dialog_import_title = 0x7f1206fe;

    public static final int spine_edit_shared_suit_dialog_imported = 0x7f1206ff;

    public static final int spine_edit_shared_suit_dialog_input_code_empty = 0x7f120700;

    public static final int spine_edit_shared_suit_dialog_input_title = 0x7f120701;

    public static final int spine_edit_shared_suit_dialog_resource_from = 0x7f120702;

    /**
     * spine_edit_shared_suit_dialog_save_to_album (0x703) precedes _save_to_album_fail (0x704) and
     * _save_to_album_successfully (0x705) by the prefix rule.
     */
    public static final int spine_edit_shared_suit_dialog_save_to_album = 0x7f120703;

    public static final int spine_edit_shared_suit_dialog_save_to_album_fail = 0x7f120704;

    public static final int spine_edit_shared_suit_dialog_save_to_album_successfully = 0x7f120705;

    public static final int spine_edit_shared_suit_dialog_scan_filed = 0x7f120706;

    public static final int spine_edit_shared_suit_dialog_shared_code = 0x7f120707;

    public static final int spine_edit_shared_suit_import_filed = 0x7f120708;

    /**
     * The four spine_edit_spine_menu_ fields take 0x709 to 0x70c: sub_title_hues,
     * sub_title_lightness, sub_title_saturation and title_diy_color. These hold text IDs only, not
     * colour values.
     */
    public static final int spine_edit_spine_menu_sub_title_hues = 0x7f120709;

    public static final int spine_edit_spine_menu_sub_title_lightness = 0x7f12070a;

    public static final int spine_edit_spine_menu_sub_title_saturation = 0x7f12070b;

    public static final int spine_edit_spine_menu_title_diy_color = 0x7f12070c;

    /**
     * spine_face_direction_back, front and side take 0x70d, 0x70e and 0x70f. front is distinct
     * from the field named front at 0x39f.
     */
    public static final int spine_face_direction_back = 0x7f12070d;

    public static final int spine_face_direction_front = 0x7f12070e;

    public static final int spine_face_direction_side = 0x7f12070f;

    public static final int spine_menu_resource_default = 0x7f120710;

    public static final int spine_menu_tab_action = 0x7f120711;

    public static final int spine_menu_tab_action_group = 0x7f120712;

    public static final int spine_menu_tab_expression = 0x7f120713;

    /**
     * The nine spine_purchase_ fields run from 0x714 to 0x71c. spine_purchase itself sorts first,
     * and spine_purchase_dialog_suit_detail_label_total (0x718) precedes _label_total_price
     * (0x719) by the prefix rule.
     */
    public static final int spine_purchase = 0x7f120714;

    public static final int spine_purchase_dialog_suit_detail_label_count = 0x7f120715;

    public static final int spine_purchase_dialog_suit_detail_label_explain = 0x7f120716;

    public static final int spine_purchase_dialog_suit_detail_label_no_need_pay_goods = 0x7f120717;

    public static final int spine_purchase_dialog_suit_detail_label_total = 0x7f120718;

    public static final int spine_purchase_dialog_suit_detail_label_total_price = 0x7f120719;

    public static final int spine_purchase_dialog_suit_detail_title = 0x7f12071a;

    public static final int spine_purchase_has_buy = 0x7f12071b;

    public static final int spine_purchase_sure = 0x7f12071c;

    /**
     * The nine spine_suit_ fields run from 0x71d to 0x725. spine_suit_remove (0x71f) is followed
     * by _no, _tip and _yes at 0x720 to 0x722, in alphabetical order.
     */
    public static final int spine_suit_import = 0x7f12071d;

    public static final int spine_suit_parts_detail = 0x7f12071e;

    public static final int spine_suit_remove = 0x7f12071f;

    public static final int spine_suit_remove_no = 0x7f120720;

    public static final int spine_suit_remove_tip = 0x7f120721;

    public static final int spine_suit_remove_yes = 0x7f120722;

    public static final int spine_suit_share = 0x7f120723;

    public static final int spine_suit_share_code = 0x7f120724;

    public static final int spine_suit_share_code_copy_success = 0x7f120725;

    /**
     * The previous field holds 0x725 and this one holds 0x755, a step of 48 (0x30). start_call,
     * start_conversation and start_group_call then take 0x755 to 0x757.
     */
    public static final int start_call = 0x7f120755;

    public static final int start_conversation = 0x7f120756;

    public static final int start_group_call = 0x7f120757;

    public static final int stateful_msg_try_again = 0x7f120759;

    public static final int stateful_nothing_found = 0x7f12075a;

    public static final int status_bar_notification_info_overflow = 0x7f12075b;

    public static final int sticker_upload_button = 0x7f12075c;

    public static final int stickers = 0x7f12075d;

    public static final int stop_call_tip = 0x7f12075e;

    public static final int stop_group_call = 0x7f12075f;

    /**
     * storage_format_gb (0x760) and storage_format_mb (0x761) hold text IDs only. Any size figure
     * shown with them has to be computed and supplied by the caller.
     */
    public static final int storage_format_gb = 0x7f120760;

    public static final int storage_format_mb = 0x7f120761;

    public static final int storage_not_enough = 0x7f120762;

    public static final int suan = 0x7f120763;

    public static final int success = 0x7f120764;

    public static final int sure = 0x7f120765;

    public static final int system_version = 0x7f120766;

    public static final int taiyang = 0x7f120767;

    public static final int tap_capture = 0x7f120768;

    public static final int tap_tips = 0x7f120769;

    public static final int tap_video = 0x7f12076a;

    public static final int test_custom_action = 0x7f12076b;

    public static final int test_custom_message = 0x7f12076c;

    public static final int text_count_with_max = 0x7f12076d;

    /**
     * text_count_with_max holds 0x76d, and this field holds 0x772, a step of 5. The next field,
     * tiaopi, steps 4 more to 0x776.
     */
    public static final int text_mobile_network_loading = 0x7f120772;

    public static final int tiaopi = 0x7f120776;

    public static final int tiaosheng = 0x7f120777;

    public static final int tiaotiao = 0x7f120778;

    public static final int time_count_down = 0x7f120779;

    public static final int time_just_now = 0x7f12077a;

    public static final int time_yesterday = 0x7f12077b;

    public static final int tips = 0x7f12077c;

    public static final int tips_empty_group_member = 0x7f12077d;

    public static final int tips_empty_group_type = 0x7f12077e;

    /**
     * tips_empty_group_type holds 0x77e, and titlebar_back holds 0x780, a step of 2. The four
     * titlebar_ fields then take 0x780 to 0x783.
     */
    public static final int titlebar_back = 0x7f120780;

    public static final int titlebar_cancle = 0x7f120781;

    public static final int titlebar_close = 0x7f120782;

    public static final int titlebar_mutiselect = 0x7f120783;

    /**
     * The toast_ fields do not run evenly: 0x784, 0x785 and 0x786, then 0x788, 0x789, and finally
     * 0x78b for toast_part_not_design.
     */
    public static final int toast_already_is_main_ava = 0x7f120784;

    public static final int toast_app_version_not_support_c2c_chat = 0x7f120785;

    public static final int toast_at_least_set_one_ava_public = 0x7f120786;

    public static final int toast_delete_main_ava = 0x7f120788;

    public static final int toast_flash_group_been_kicked_out = 0x7f120789;

    public static final int toast_part_not_design = 0x7f12078b;

    public static final int touxiao = 0x7f12078e;

    public static final int tu = 0x7f12078f;

    public static final int typing = 0x7f120790;

    /**
     * ui_at_all (0x791), ui_at_all_me (0x792) and ui_at_me (0x793) are consecutive by the prefix
     * rule. at_all (0x17a) is a separate, unrelated value.
     */
    public static final int ui_at_all = 0x7f120791;

    public static final int ui_at_all_me = 0x7f120792;

    public static final int ui_at_me = 0x7f120793;

    public static final int un_download = 0x7f120794;

    public static final int unread = 0x7f120795;

    public static final int up_cancle_send = 0x7f120796;

    /**
     * The twenty-four user_ fields run from 0x797 to 0x7ae with no gap: 0x7ae minus 0x797 plus 1
     * is 0x18, which is 24.
     */
    public static final int user_ava = 0x7f120797;

    public static final int user_ava_upload_fail = 0x7f120798;

    public static final int user_ava_upload_illegal = 0x7f120799;

    public static final int user_bio = 0x7f12079a;

    public static final int user_birthday = 0x7f12079b;

    public static final int user_blocked = 0x7f12079c;

    public static final int user_edit_confirm = 0x7f12079d;

    public static final int user_gender = 0x7f12079e;

    public static final int user_gender_female = 0x7f12079f;

    public static final int user_gender_male = 0x7f1207a0;

    public static final int user_gender_secret = 0x7f1207a1;

    public static final int user_id = 0x7f1207a2;

    public static final int user_info = 0x7f1207a3;

    public static final int user_info_update_server_error = 0x7f1207a4;

    /**
     * user_log_out_no (0x7a5), user_log_out_tip (0x7a6) and user_log_out_yes (0x7a7) follow the
     * alphabet, so the tip sits between the two answers. mine_logout (0x518) is a separate value.
     */
    public static final int user_log_out_no = 0x7f1207a5;

    public static final int user_log_out_tip = 0x7f1207a6;

    public static final int user_log_out_yes = 0x7f1207a7;

    public static final int user_name = 0x7f1207a8;

    public static final int user_name_empty = 0x7f1207a9;

    public static final int user_pronouns = 0x7f1207aa;

    public static final int user_select_ava_by_album = 0x7f1207ab;

    public static final int user_select_ava_by_ava = 0x7f1207ac;

    public static final int user_select_ava_fail = 0x7f1207ad;

    public static final int user_upload_ava_success = 0x7f1207ae;

    /**
     * The previous field holds 0x7ae and video holds 0x7b0, a step of 2. video_extra follows at
     * 0x7b1.
     */
    public static final int video = 0x7f1207b0;

    public static final int video_extra = 0x7f1207b1;

    /**
     * video_extra holds 0x7b1, and the three video_works_video_type_ fields start at 0x7c1, a step
     * of 16. Their suffixes are all, start_fresh and template_used.
     */
    public static final int video_works_video_type_all = 0x7f1207c1;

    public static final int video_works_video_type_start_fresh = 0x7f1207c2;

    public static final int video_works_video_type_template_used = 0x7f1207c3;

    public static final int view_original_image = 0x7f1207c4;

    public static final int voice_listen = 0x7f1207c5;

    public static final int voice_play_tip = 0x7f1207c6;

    public static final int wait_agree_friend = 0x7f1207c7;

    public static final int wait_tip = 0x7f1207c8;

    /**
     * wait_tip holds 0x7c8, and this field holds 0x828, a step of 96 (0x60), the widest in the
     * class.
     */
    public static final int weiqu = 0x7f120828;

    public static final int weixiao = 0x7f120829;

    public static final int welcome_tip = 0x7f12082a;

    public static final int woshou = 0x7f12082c;

    public static final int xia = 0x7f12082d;

    public static final int xiangjiao = 0x7f12082e;

    public static final int xiangqi = 0x7f12082f;

    public static final int xianwen = 0x7f120830;

    public static final int xiayu = 0x7f120831;

    public static final int xigua = 0x7f120832;

    public static final int xinfeng = 0x7f120833;

    public static final int xinsuile = 0x7f120834;

    public static final int xiongmao = 0x7f120835;

    public static final int xu = 0x7f120836;

    /**
     * year (0x837) and yes (0x838) are adjacent, because a precedes s at the third letter.
     */
    public static final int year = 0x7f120837;

    public static final int yes = 0x7f120838;

    public static final int yinxian = 0x7f120839;

    public static final int yiwen = 0x7f12083a;

    public static final int you_app = 0x7f12083b;

    public static final int youchetou = 0x7f12083c;

    public static final int youhengheng = 0x7f12083d;

    public static final int youtaiji = 0x7f12083e;

    public static final int yueliang = 0x7f12083f;

    public static final int yun = 0x7f120840;

    public static final int yusan = 0x7f120841;

    public static final int zaijian = 0x7f120842;

    public static final int zhadan = 0x7f120844;

    public static final int zhemo = 0x7f120845;

    public static final int zhijin = 0x7f120846;

    public static final int zhouma = 0x7f120847;

    public static final int zhukuang = 0x7f120848;

    public static final int zhutou = 0x7f120849;

    public static final int zuanjie = 0x7f12084a;

    public static final int zuanquan = 0x7f12084b;

    public static final int zuochetou = 0x7f12084c;

    public static final int zuohengheng = 0x7f12084d;

    /**
     * Holds the highest value in the class, entry 0x84e, which is 2126, or 2131888206 in decimal.
     * The class declares 1721 fields, so the gap between that count and the entry index shows
     * again that position in the listing does not give an ID.
     */
    public static final int zuotaiji = 0x7f12084e;

    /**
     * The only constructor is private and takes no arguments. With the class final, no code
     * outside this class can create an instance or a subclass, so the fields are only ever reached
     * statically.
     */
    private R$string() {}
}
