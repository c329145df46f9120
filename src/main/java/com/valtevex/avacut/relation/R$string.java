/*
 * Gives each named text entry a fixed int handle, so code can refer to texts by name instead of by
 * raw number. Every member is a public static final int and the constructor is private, so the
 * class keeps no state and needs no call order; callers read the constants straight through the
 * class name. The fields are declared in case-sensitive character-code order of their names, and
 * their values rise with that order. Every value is unique; most neighbours differ by one, but the
 * sequence jumps in several places. The class holds no text itself, only int handles to pass to
 * whatever resolves them.
 */
package com.valtevex.avacut.relation;

/**
 * Final, with only static members and a private constructor, so it is neither subclassed nor
 * instantiated. Each field is a constant variable, so the Java compiler copies its literal value
 * into every class that reads it. Changing a number here reaches those callers only after they are
 * recompiled, and the fields can serve directly as switch case labels.
 */
public final class R$string {
  /**
   * Sorts first because names are ordered by raw character code and 'r' (114) comes before 't'
   * (116), so this field holds the lowest value, 2131886080. From here through
   * TUIkitErrorSVRMsgNotSelfFriend the values rise by exactly one per field: 286 fields ending at
   * 2131886365.
   */
  public static final int TUIKirErrorSVRFriendAccountNotFoundEx=2131886080;

  /**
   * The all-caps 'ERROR' sorts before every mixed-case 'Error' name because 'R' (82) precedes 'r'
   * (114). That is why this lone entry sits apart from the other SDKNet fields, which start at
   * 2131886166.
   */
  public static final int TUIKitERRORSDKNetResetByPeer=2131886081;

  public static final int TUIKitErrorAutoLoginNeedUserSig=2131886082;

  public static final int TUIKitErrorBindFaildIsBinding=2131886083;

  public static final int TUIKitErrorBindFaildRegTimeout=2131886084;

  public static final int TUIKitErrorCrossThread=2131886085;

  public static final int TUIKitErrorDatabaseOperateFailed=2131886086;

  public static final int TUIKitErrorEmptyFile=2131886087;

  public static final int TUIKitErrorEnableUserStatusOnConsole=2131886088;

  public static final int TUIKitErrorExpiredSessionNode=2131886089;

  public static final int TUIKitErrorFileNotFound=2131886090;

  public static final int TUIKitErrorFileOpenFailed=2131886091;

  public static final int TUIKitErrorFileTooLarge=2131886092;

  public static final int TUIKitErrorFileTransAuthFailed=2131886093;

  public static final int TUIKitErrorFileTransDownloadFailed=2131886094;

  public static final int TUIKitErrorFileTransNoServer=2131886095;

  public static final int TUIKitErrorFileTransUploadFailed=2131886096;

  public static final int TUIKitErrorFileTransUploadFailedNotImage=2131886097;

  public static final int TUIKitErrorFriendshipProxyLocalCheckErr=2131886098;

  public static final int TUIKitErrorFriendshipProxySyncedFail=2131886099;

  public static final int TUIKitErrorFriendshipProxySyncing=2131886100;

  public static final int TUIKitErrorGroupInvalidField=2131886101;

  public static final int TUIKitErrorGroupStoreageDisabled=2131886102;

  public static final int TUIKitErrorHTTPRequestFailed=2131886103;

  public static final int TUIKitErrorIOOperateFaild=2131886104;

  public static final int TUIKitErrorInProcess=2131886105;

  public static final int TUIKitErrorInvalidConveration=2131886106;

  public static final int TUIKitErrorInvalidIdentifier=2131886107;

  public static final int TUIKitErrorInvalidJson=2131886108;

  public static final int TUIKitErrorInvalidMsgElem=2131886109;

  public static final int TUIKitErrorInvalidParameters=2131886110;

  public static final int TUIKitErrorInvalidSDKObject=2131886111;

  public static final int TUIKitErrorLackUGExt=2131886112;

  public static final int TUIKitErrorLoadGrpInfoFailed=2131886113;

  public static final int TUIKitErrorLoadMsgFailed=2131886114;

  public static final int TUIKitErrorLoggedOutBeforeLoginFinished=2131886115;

  public static final int TUIKitErrorLoginAuthFailed=2131886116;

  public static final int TUIKitErrorLoginKickedOffByOther=2131886117;

  public static final int TUIKitErrorLoginOpenMsgRspParseFailed=2131886118;

  public static final int TUIKitErrorLoginOpenMsgTimeout=2131886119;

  public static final int TUIKitErrorLoginSigExpire=2131886120;

  public static final int TUIKitErrorLoginTlsRspParseFailed=2131886121;

  public static final int TUIKitErrorLoginTslDecryptFailed=2131886122;

  public static final int TUIKitErrorNeverConnectAfterLaunch=2131886123;

  public static final int TUIKitErrorNoPreviousLogin=2131886124;

  public static final int TUIKitErrorNotLogin=2131886125;

  public static final int TUIKitErrorOpenBDHBase=2131886126;

  public static final int TUIKitErrorOutOfMemory=2131886127;

  public static final int TUIKitErrorPacketFailReqNoAuth=2131886128;

  public static final int TUIKitErrorPacketFailReqNoNet=2131886129;

  public static final int TUIKitErrorPacketFailRespNoNet=2131886130;

  public static final int TUIKitErrorPacketFailRespTimeout=2131886131;

  public static final int TUIKitErrorPacketFailSSOErr=2131886132;

  public static final int TUIKitErrorPacketFailUnknown=2131886133;

  public static final int TUIKitErrorParseResponseFaild=2131886134;

  public static final int TUIKitErrorQALNoShortConneAvailable=2131886135;

  /**
   * The Req fields (2131886136 to 2131886145) and the Request fields after them (2131886146 to
   * 2131886148) are separate constants with separate values. ReqNoNetOnReq is 2131886142 but
   * RequestNoNetOnReq is 2131886146, so picking from the wrong family looks up a different entry
   * even though the names read alike.
   */
  public static final int TUIKitErrorReqContentAttach=2131886136;

  public static final int TUIKitErrorReqFailed=2131886137;

  public static final int TUIKitErrorReqInvaidReq=2131886138;

  public static final int TUIKitErrorReqInvalidCookie=2131886139;

  public static final int TUIKitErrorReqInvalidSign=2131886140;

  public static final int TUIKitErrorReqKickOff=2131886141;

  public static final int TUIKitErrorReqNoNetOnReq=2131886142;

  public static final int TUIKitErrorReqNoNetOnResp=2131886143;

  public static final int TUIKitErrorReqOnverLoaded=2131886144;

  public static final int TUIKitErrorReqServiceSuspend=2131886145;

  public static final int TUIKitErrorRequestNoNetOnReq=2131886146;

  public static final int TUIKitErrorRequestNoNetOnRsp=2131886147;

  public static final int TUIKitErrorRequestOnverLoaded=2131886148;

  /**
   * Capital 'S' in FriendShip (83) sorts before lowercase 's' in Friendship (115), so this entry
   * comes ahead of the four Friendship fields after it. Its value is 2131886149; theirs run from
   * 2131886150 to 2131886153.
   */
  public static final int TUIKitErrorSDKFriendShipInvalidProfileKey=2131886149;

  public static final int TUIKitErrorSDKFriendshipFriendGroupEmpty=2131886150;

  public static final int TUIKitErrorSDKFriendshipInvalidAddRemark=2131886151;

  public static final int TUIKitErrorSDKFriendshipInvalidAddSource=2131886152;

  public static final int TUIKitErrorSDKFriendshipInvalidAddWording=2131886153;

  public static final int TUIKitErrorSDKGroupInvalidFaceURL=2131886154;

  public static final int TUIKitErrorSDKGroupInvalidID=2131886155;

  public static final int TUIKitErrorSDKGroupInvalidIntroduction=2131886156;

  public static final int TUIKitErrorSDKGroupInvalidName=2131886157;

  public static final int TUIKitErrorSDKGroupInvalidNameCard=2131886158;

  public static final int TUIKitErrorSDKGroupInvalidNotification=2131886159;

  public static final int TUIKitErrorSDKGroupInviteNoMember=2131886160;

  public static final int TUIKitErrorSDKGroupInviteSuperDeny=2131886161;

  public static final int TUIKitErrorSDKGroupJoinPrivateGroupDeny=2131886162;

  public static final int TUIKitErrorSDKGroupMemberCountLimit=2131886163;

  public static final int TUIKitErrorSDKHadInit=2131886164;

  public static final int TUIKitErrorSDKMsgKeyReqDifferRsp=2131886165;

  /**
   * The SDKNet fields run without a break from 2131886166 here to WaitSendTimeout at 2131886183,
   * eighteen values in all. Any name that differs from them in letter case falls outside this run.
   */
  public static final int TUIKitErrorSDKNetAllreadyConn=2131886166;

  public static final int TUIKitErrorSDKNetAuthInvalid=2131886167;

  public static final int TUIKitErrorSDKNetCompressFailed=2131886168;

  public static final int TUIKitErrorSDKNetConnRefuse=2131886169;

  public static final int TUIKitErrorSDKNetConnTimeout=2131886170;

  public static final int TUIKitErrorSDKNetConnectReset=2131886171;

  public static final int TUIKitErrorSDKNetDecodeFailed=2131886172;

  public static final int TUIKitErrorSDKNetDisconnect=2131886173;

  public static final int TUIKitErrorSDKNetEncodeFailed=2131886174;

  public static final int TUIKitErrorSDKNetFreqLimit=2131886175;

  public static final int TUIKitErrorSDKNetHostGetAddressFailed=2131886176;

  public static final int TUIKitErrorSDKNetNetUnreach=2131886177;

  public static final int TUIKitErrorSDKNetSOcketInvalid=2131886178;

  public static final int TUIKitErrorSDKNetSocketNoBuff=2131886179;

  public static final int TUIKitErrorSDKNetUncompressFaile=2131886180;

  public static final int TUIKitErrorSDKNetWaitAckTimeut=2131886181;

  public static final int TUIKitErrorSDKNetWaitInQueueTimeout=2131886182;

  public static final int TUIKitErrorSDKNetWaitSendTimeout=2131886183;

  public static final int TUIKitErrorSDKNotInit=2131886184;

  public static final int TUIKitErrorSDKSVRSSOConnectLimit=2131886185;

  public static final int TUIKitErrorSDKSVRSSOVCode=2131886186;

  /**
   * Lowercase 'n' (110) sorts above 'S' (83), so this field comes after the SDKSVRSSO pair and
   * gets 2131886187, not a slot among the SDKNet values. Searching case-insensitively finds it
   * together with its relatives.
   */
  public static final int TUIKitErrorSDKnetReqCountLimit=2131886187;

  public static final int TUIKitErrorSVRA2DownInvalid=2131886188;

  public static final int TUIKitErrorSVRA2UpInvalid=2131886189;

  /**
   * The SVRAccount fields span 2131886190 to 2131886207, eighteen consecutive values.
   * TUIkitErrorSVRAccountINvalidParameters is cased differently and is not in this run; it holds
   * 2131886361 near the end of the TUIKit block.
   */
  public static final int TUIKitErrorSVRAccountAdminRequired=2131886190;

  public static final int TUIKitErrorSVRAccountBlackList=2131886191;

  public static final int TUIKitErrorSVRAccountCountLimit=2131886192;

  public static final int TUIKitErrorSVRAccountFreqLimit=2131886193;

  public static final int TUIKitErrorSVRAccountInternalError=2131886194;

  public static final int TUIKitErrorSVRAccountInternalTimeout=2131886195;

  public static final int TUIKitErrorSVRAccountInvalidCount=2131886196;

  public static final int TUIKitErrorSVRAccountInvalidUserSig=2131886197;

  public static final int TUIKitErrorSVRAccountNotFound=2131886198;

  public static final int TUIKitErrorSVRAccountSecRstr=2131886199;

  public static final int TUIKitErrorSVRAccountUserSigCheckFailed=2131886200;

  public static final int TUIKitErrorSVRAccountUserSigEmpty=2131886201;

  public static final int TUIKitErrorSVRAccountUserSigExpired=2131886202;

  public static final int TUIKitErrorSVRAccountUserSigMismatchId=2131886203;

  public static final int TUIKitErrorSVRAccountUserSigMismatchPublicKey=2131886204;

  public static final int TUIKitErrorSVRAccountUserSigMismatchSdkAppid=2131886205;

  public static final int TUIKitErrorSVRAccountUserSigPublicKeyNotFound=2131886206;

  public static final int TUIKitErrorSVRAccountUserSigSdkAppidNotFount=2131886207;

  /**
   * Commom and Common are treated as different spellings, and 'm' (109) sorts before 'n' (110). So
   * SVRCommomReqJsonParseFailed (2131886208) comes before SVRCommonBodySizeLimit (2131886209).
   */
  public static final int TUIKitErrorSVRCommomReqJsonParseFailed=2131886208;

  public static final int TUIKitErrorSVRCommonBodySizeLimit=2131886209;

  public static final int TUIKitErrorSVRCommonExchangeAccountTimeout=2131886210;

  public static final int TUIKitErrorSVRCommonIDNotAdmin=2131886211;

  public static final int TUIKitErrorSVRCommonInvalidAccount=2131886212;

  public static final int TUIKitErrorSVRCommonInvalidHttpUrl=2131886213;

  public static final int TUIKitErrorSVRCommonInvalidIdFormat=2131886214;

  public static final int TUIKitErrorSVRCommonInvalidRes=2131886215;

  public static final int TUIKitErrorSVRCommonInvalidSdkappid=2131886216;

  public static final int TUIKitErrorSVRCommonInvalidService=2131886217;

  public static final int TUIKitErrorSVRCommonReqForbidden=2131886218;

  public static final int TUIKitErrorSVRCommonReqFreqLimit=2131886219;

  public static final int TUIKitErrorSVRCommonRequestTimeout=2131886220;

  public static final int TUIKitErrorSVRCommonRestFreqLimit=2131886221;

  public static final int TUIKitErrorSVRCommonRspJsonParseFailed=2131886222;

  public static final int TUIKitErrorSVRCommonSDkappidForbidden=2131886223;

  public static final int TUIKitErrorSVRCommonSdkappidFreqLimit=2131886224;

  public static final int TUIKitErrorSVRCommonSdkappidMiss=2131886225;

  public static final int TUIKitErrorSVRCommonSensitiveText=2131886226;

  /**
   * The Friendship server fields span 2131886227 to 2131886245, nineteen values.
   * TUIKirErrorSVRFriendAccountNotFoundEx (2131886080) and TUIkitErrorSVRFriendshipCountLimit
   * (2131886362) are spelled or cased differently, so they sort far from this run.
   */
  public static final int TUIKitErrorSVRFriendshipAccountNotFound=2131886227;

  public static final int TUIKitErrorSVRFriendshipAddFriendDeny=2131886228;

  public static final int TUIKitErrorSVRFriendshipAddFriendSecRstr=2131886229;

  public static final int TUIKitErrorSVRFriendshipAdminRequired=2131886230;

  public static final int TUIKitErrorSVRFriendshipAllowTypeDenyAny=2131886231;

  public static final int TUIKitErrorSVRFriendshipAllowTypeNeedConfirm=2131886232;

  public static final int TUIKitErrorSVRFriendshipBlacklistLimit=2131886233;

  public static final int TUIKitErrorSVRFriendshipDelFriendSecRstr=2131886234;

  public static final int TUIKitErrorSVRFriendshipGroupCountLimit=2131886235;

  public static final int TUIKitErrorSVRFriendshipInPeerBlackList=2131886236;

  public static final int TUIKitErrorSVRFriendshipInSelfBlacklist=2131886237;

  public static final int TUIKitErrorSVRFriendshipInvalidParameters=2131886238;

  public static final int TUIKitErrorSVRFriendshipInvalidSdkAppid=2131886239;

  public static final int TUIKitErrorSVRFriendshipNetTimeout=2131886240;

  public static final int TUIKitErrorSVRFriendshipPeerFriendLimit=2131886241;

  public static final int TUIKitErrorSVRFriendshipPendencyLimit=2131886242;

  public static final int TUIKitErrorSVRFriendshipPendencyNotFound=2131886243;

  public static final int TUIKitErrorSVRFriendshipSensitiveText=2131886244;

  public static final int TUIKitErrorSVRFriendshipWriteConflict=2131886245;

  /**
   * The Group server fields run from 2131886246 here to SuperNotAllowQuit at 2131886274,
   * twenty-nine values in a row. TUIkitErrorSVRGroupFreqLimit is 2131886363 and lies outside that
   * range.
   */
  public static final int TUIKitErrorSVRGroupAccountCountLimit=2131886246;

  public static final int TUIKitErrorSVRGroupAccountNotFound=2131886247;

  public static final int TUIKitErrorSVRGroupAllreadyMember=2131886248;

  public static final int TUIKitErrorSVRGroupApiNameError=2131886249;

  public static final int TUIKitErrorSVRGroupAvchatRoomCountLimit=2131886250;

  public static final int TUIKitErrorSVRGroupCountLimit=2131886251;

  public static final int TUIKitErrorSVRGroupFullMemberCount=2131886252;

  public static final int TUIKitErrorSVRGroupGroupIdInUse=2131886253;

  public static final int TUIKitErrorSVRGroupGroupIdUserdForSuper=2131886254;

  public static final int TUIKitErrorSVRGroupInvalidGroupId=2131886255;

  public static final int TUIKitErrorSVRGroupInvalidId=2131886256;

  public static final int TUIKitErrorSVRGroupInvalidReq=2131886257;

  public static final int TUIKitErrorSVRGroupJsonParseFailed=2131886258;

  public static final int TUIKitErrorSVRGroupMemberCountLimit=2131886259;

  public static final int TUIKitErrorSVRGroupNotAllowRemoveMsg=2131886260;

  public static final int TUIKitErrorSVRGroupNotAllowRevokeMsg=2131886261;

  public static final int TUIKitErrorSVRGroupNotFound=2131886262;

  public static final int TUIKitErrorSVRGroupPermissionDeny=2131886263;

  public static final int TUIKitErrorSVRGroupRejectFromThirdParty=2131886264;

  public static final int TUIKitErrorSVRGroupRemoveMsgDeny=2131886265;

  public static final int TUIKitErrorSVRGroupReqAllreadyBeenProcessed=2131886266;

  public static final int TUIKitErrorSVRGroupRevokeMsgDeny=2131886267;

  public static final int TUIKitErrorSVRGroupRevokeMsgNotFound=2131886268;

  public static final int TUIKitErrorSVRGroupRevokeMsgTimeLimit=2131886269;

  public static final int TUIKitErrorSVRGroupRspSizeLimit=2131886270;

  public static final int TUIKitErrorSVRGroupSDkAppidDeny=2131886271;

  public static final int TUIKitErrorSVRGroupSendMsgFreqLimit=2131886272;

  public static final int TUIKitErrorSVRGroupShutDeny=2131886273;

  public static final int TUIKitErrorSVRGroupSuperNotAllowQuit=2131886274;

  public static final int TUIKitErrorSVRInitCoreFail=2131886275;

  /**
   * The SVRMsg fields cover 2131886276 to 2131886298, twenty-three values. Three other
   * message-related names sit elsewhere because of letter case: SVRmsgLongPollingCountLimit at
   * 2131886342, and the two TUIkit SVRMsg fields at 2131886364 and 2131886365.
   */
  public static final int TUIKitErrorSVRMsgBodyNotArray=2131886276;

  public static final int TUIKitErrorSVRMsgBodySizeLimit=2131886277;

  public static final int TUIKitErrorSVRMsgBothNotFriend=2131886278;

  public static final int TUIKitErrorSVRMsgDelRambleInternalError=2131886279;

  public static final int TUIKitErrorSVRMsgInPeerBlackList=2131886280;

  public static final int TUIKitErrorSVRMsgInternalAuthFailed=2131886281;

  public static final int TUIKitErrorSVRMsgInvalidId=2131886282;

  public static final int TUIKitErrorSVRMsgInvalidJsonBodyFormat=2131886283;

  public static final int TUIKitErrorSVRMsgInvalidJsonFormat=2131886284;

  public static final int TUIKitErrorSVRMsgInvalidRand=2131886285;

  public static final int TUIKitErrorSVRMsgInvalidSyncOtherMachine=2131886286;

  public static final int TUIKitErrorSVRMsgInvalidTimestamp=2131886287;

  public static final int TUIKitErrorSVRMsgInvalidToAccount=2131886288;

  public static final int TUIKitErrorSVRMsgJsonParseFailed=2131886289;

  public static final int TUIKitErrorSVRMsgNetError=2131886290;

  public static final int TUIKitErrorSVRMsgNotPeerFriend=2131886291;

  public static final int TUIKitErrorSVRMsgPkgParseFailed=2131886292;

  public static final int TUIKitErrorSVRMsgPushDeny=2131886293;

  public static final int TUIKitErrorSVRMsgRevokeTimeLimit=2131886294;

  public static final int TUIKitErrorSVRMsgShutupDeny=2131886295;

  public static final int TUIKitErrorSVRMsgTimeLimit=2131886296;

  public static final int TUIKitErrorSVRMsgToAccountCountLimit=2131886297;

  public static final int TUIKitErrorSVRMsgToAccountNotFound=2131886298;

  public static final int TUIKitErrorSVRNoSuccessResult=2131886299;

  /**
   * The SVRProfile fields run from 2131886300 to 2131886310, eleven consecutive values in name
   * order.
   */
  public static final int TUIKitErrorSVRProfileAccountMiss=2131886300;

  public static final int TUIKitErrorSVRProfileAccountNotFound=2131886301;

  public static final int TUIKitErrorSVRProfileAdminRequired=2131886302;

  public static final int TUIKitErrorSVRProfileInternalError=2131886303;

  public static final int TUIKitErrorSVRProfileInvalidParameters=2131886304;

  public static final int TUIKitErrorSVRProfileInvalidValueFormat=2131886305;

  public static final int TUIKitErrorSVRProfileReadWritePermissionRequired=2131886306;

  public static final int TUIKitErrorSVRProfileSensitiveText=2131886307;

  public static final int TUIKitErrorSVRProfileSizeLimit=2131886308;

  public static final int TUIKitErrorSVRProfileTagNotFound=2131886309;

  public static final int TUIKitErrorSVRProfileValueError=2131886310;

  public static final int TUIKitErrorSVRRequestTimeout=2131886311;

  /**
   * The SVRRes fields are the nine values from 2131886312 to 2131886320. InvalidFileMd5 comes
   * before InvalidParameters and InvalidPartMd5 because 'F' sorts before 'P'.
   */
  public static final int TUIKitErrorSVRResAccessDeny=2131886312;

  public static final int TUIKitErrorSVRResInvalidFileMd5=2131886313;

  public static final int TUIKitErrorSVRResInvalidParameters=2131886314;

  public static final int TUIKitErrorSVRResInvalidPartMd5=2131886315;

  public static final int TUIKitErrorSVRResNotFound=2131886316;

  public static final int TUIKitErrorSVRResReadFailed=2131886317;

  public static final int TUIKitErrorSVRResSendCancel=2131886318;

  public static final int TUIKitErrorSVRResSizeLimit=2131886319;

  public static final int TUIKitErrorSVRResTransferTimeout=2131886320;

  /**
   * The SVRSSO fields cover twenty values, 2131886321 to 2131886340. The two SDKSVRSSO names
   * (2131886185 and 2131886186) share part of the name but are sorted under SDK, well away from
   * this group.
   */
  public static final int TUIKitErrorSVRSSOAppidBlackList=2131886321;

  public static final int TUIKitErrorSVRSSOAppidWithoutUsing=2131886322;

  public static final int TUIKitErrorSVRSSOClientClose=2131886323;

  public static final int TUIKitErrorSVRSSOCmdBlackList=2131886324;

  public static final int TUIKitErrorSVRSSOCookieInvalid=2131886325;

  public static final int TUIKitErrorSVRSSOD2Expired=2131886326;

  public static final int TUIKitErrorSVRSSOD2KeyWrong=2131886327;

  public static final int TUIKitErrorSVRSSODisconnect=2131886328;

  public static final int TUIKitErrorSVRSSODownTips=2131886329;

  public static final int TUIKitErrorSVRSSOEmpeyKey=2131886330;

  public static final int TUIKitErrorSVRSSOFreqLimit=2131886331;

  public static final int TUIKitErrorSVRSSOIdentifierInvalid=2131886332;

  public static final int TUIKitErrorSVRSSOMSFSDKQuit=2131886333;

  public static final int TUIKitErrorSVRSSONoImeiAndA2=2131886334;

  public static final int TUIKitErrorSVRSSOOverload=2131886335;

  public static final int TUIKitErrorSVRSSOPacketWrong=2131886336;

  public static final int TUIKitErrorSVRSSOPrepaidArrears=2131886337;

  public static final int TUIKitErrorSVRSSOUinInvalid=2131886338;

  public static final int TUIKitErrorSVRSSOUnsupport=2131886339;

  public static final int TUIKitErrorSVRSSOVCodeTimeout=2131886340;

  public static final int TUIKitErrorSVRToUserInvalid=2131886341;

  /**
   * The lowercase 'msg' after 'SVR' places this past SVRToUserInvalid (2131886341), because 'm'
   * (109) is above 'T' (84); it gets 2131886342.
   */
  public static final int TUIKitErrorSVRmsgLongPollingCountLimit=2131886342;

  public static final int TUIKitErrorSerializeReqFaild=2131886343;

  public static final int TUIKitErrorServiceNotReady=2131886344;

  public static final int TUIKitErrorTLSDecrypt=2131886345;

  public static final int TUIKitErrorTLSSDKInit=2131886346;

  public static final int TUIKitErrorTLSSDKNotInitialized=2131886347;

  public static final int TUIKitErrorTLSSDKRequest=2131886348;

  public static final int TUIKitErrorTLSSDKRequestTimeout=2131886349;

  public static final int TUIKitErrorTLSSDKTRANSPackageFormat=2131886350;

  public static final int TUIKitErrorTLSSDKUninit=2131886351;

  public static final int TUIKitErrorTLSSDKUserNotFound=2131886352;

  public static final int TUIKitErrorTinyIdEmpty=2131886353;

  public static final int TUIKitErrorUnsupporInterface=2131886354;

  public static final int TUIKitErrorUnsupporInterfaceSuffix=2131886355;

  public static final int TUIKitErrorUserCanceled=2131886356;

  public static final int TUIKitErrorUserSigExpired=2131886357;

  public static final int TUIKitErrorWifiNeedAuth=2131886358;

  /**
   * The name has no 'Error' after TUIKit, and 'S' (83) sorts after 'E' (69). So this field follows
   * every TUIKitError field and holds 2131886359.
   */
  public static final int TUIKitSDKMsgBodySizeLimit=2131886359;

  /**
   * Lowercase 'k' (107) sorts after 'K' (75), so these six TUIkit fields, 2131886360 to
   * 2131886365, come after all the TUIKit ones. They close the unbroken run that began at
   * 2131886080.
   */
  public static final int TUIkitErrorRevokeTimeLimitExceed=2131886360;

  public static final int TUIkitErrorSVRAccountINvalidParameters=2131886361;

  public static final int TUIkitErrorSVRFriendshipCountLimit=2131886362;

  public static final int TUIkitErrorSVRGroupFreqLimit=2131886363;

  public static final int TUIkitErrorSVRMsgInvalidMsgLifeTime=2131886364;

  public static final int TUIkitErrorSVRMsgNotSelfFriend=2131886365;

  /**
   * Names in lowercase start here, after every name that begins with uppercase 'T'. The abc_ run
   * continues straight on from 2131886365 and covers 2131886366 to 2131886392, twenty-seven
   * consecutive values.
   */
  public static final int abc_action_bar_home_description=2131886366;

  public static final int abc_action_bar_up_description=2131886367;

  public static final int abc_action_menu_overflow_description=2131886368;

  public static final int abc_action_mode_done=2131886369;

  /**
   * Underscore (95) sorts before 'c' (99), so activity_chooser_view_see_all (2131886370) comes
   * before activitychooserview_choose_application (2131886371).
   */
  public static final int abc_activity_chooser_view_see_all=2131886370;

  public static final int abc_activitychooserview_choose_application=2131886371;

  public static final int abc_capital_off=2131886372;

  public static final int abc_capital_on=2131886373;

  /**
   * The shortcut label fields are ordered by modifier name, from alt (2131886374) to sym
   * (2131886382), nine values. The next field, prepend, follows at 2131886383.
   */
  public static final int abc_menu_alt_shortcut_label=2131886374;

  public static final int abc_menu_ctrl_shortcut_label=2131886375;

  public static final int abc_menu_delete_shortcut_label=2131886376;

  public static final int abc_menu_enter_shortcut_label=2131886377;

  public static final int abc_menu_function_shortcut_label=2131886378;

  public static final int abc_menu_meta_shortcut_label=2131886379;

  public static final int abc_menu_shift_shortcut_label=2131886380;

  public static final int abc_menu_space_shortcut_label=2131886381;

  public static final int abc_menu_sym_shortcut_label=2131886382;

  public static final int abc_prepend_shortcut_label=2131886383;

  public static final int abc_search_hint=2131886384;

  public static final int abc_searchview_description_clear=2131886385;

  public static final int abc_searchview_description_query=2131886386;

  public static final int abc_searchview_description_search=2131886387;

  public static final int abc_searchview_description_submit=2131886388;

  public static final int abc_searchview_description_voice=2131886389;

  public static final int abc_shareactionprovider_share_with=2131886390;

  public static final int abc_shareactionprovider_share_with_application=2131886391;

  public static final int abc_toolbar_collapse_description=2131886392;

  /**
   * The values jump here from 2131886392 to 2131886435, a step of 43, and jumps like this recur
   * further down. Values stay unique and ascending, but no field can be reached by adding an
   * offset to another across a jump.
   */
  public static final int action_send=2131886435;

  public static final int all_images=2131886452;

  public static final int app_name=2131886456;

  public static final int appbar_scrolling_view_behavior=2131886457;

  public static final int bad_feed_back_empty=2131886478;

  public static final int bad_feed_back_hint=2131886479;

  /**
   * The five option fields are consecutive, 2131886480 to 2131886484. With these literals,
   * option_0 + 3 gives 2131886483, which is option_3; any code that indexes this way depends on
   * these exact numbers, which callers hold as inlined copies.
   */
  public static final int bad_feed_back_option_0=2131886480;

  public static final int bad_feed_back_option_1=2131886481;

  public static final int bad_feed_back_option_2=2131886482;

  public static final int bad_feed_back_option_3=2131886483;

  public static final int bad_feed_back_option_4=2131886484;

  public static final int bad_feed_back_submit=2131886485;

  public static final int bad_feed_back_title=2131886486;

  /**
   * The six billing_error fields take 2131886497 to 2131886502. Their order follows the names
   * alphabetically, not any order in which such errors could arise.
   */
  public static final int billing_error_client_no_ready=2131886497;

  public static final int billing_error_connect_play_store_timeout=2131886498;

  public static final int billing_error_have_owned_item=2131886499;

  public static final int billing_error_items_unavailable=2131886500;

  public static final int billing_error_not_found_local_order=2131886501;

  public static final int billing_error_not_owned_item=2131886502;

  public static final int bottom_sheet_behavior=2131886522;

  public static final int bottomsheet_action_expand_halfway=2131886523;

  public static final int btn_remove=2131886525;

  public static final int cancel=2131886536;

  public static final int character_counter_content_description=2131886590;

  public static final int character_counter_overflowed_content_description=2131886591;

  public static final int character_counter_pattern=2131886592;

  public static final int chip_text=2131886659;

  public static final int clear_text_end_icon_content_description=2131886664;

  public static final int common_error_no_network=2131886732;

  /**
   * Fifteen common_google_play_services fields occupy 2131886733 to 2131886747 with no gap.
   * Because they are in alphabetical order, the enable, install, notification, unknown,
   * unsupported, update, updating and wear entries are grouped by name only.
   */
  public static final int common_google_play_services_enable_button=2131886733;

  public static final int common_google_play_services_enable_text=2131886734;

  public static final int common_google_play_services_enable_title=2131886735;

  public static final int common_google_play_services_install_button=2131886736;

  public static final int common_google_play_services_install_text=2131886737;

  public static final int common_google_play_services_install_title=2131886738;

  public static final int common_google_play_services_notification_channel_name=2131886739;

  public static final int common_google_play_services_notification_ticker=2131886740;

  public static final int common_google_play_services_unknown_issue=2131886741;

  public static final int common_google_play_services_unsupported_text=2131886742;

  public static final int common_google_play_services_update_button=2131886743;

  public static final int common_google_play_services_update_text=2131886744;

  public static final int common_google_play_services_update_title=2131886745;

  public static final int common_google_play_services_updating_text=2131886746;

  public static final int common_google_play_services_wear_update_text=2131886747;

  public static final int common_network_error=2131886748;

  /**
   * common_ok (2131886749) and ok (2131887464) are distinct constants. So are cancel (2131886536),
   * global_cancel (2131887130) and mtrl_picker_cancel (2131887416); similar names do not make
   * their values interchangeable.
   */
  public static final int common_ok=2131886749;

  public static final int common_open_on_phone=2131886750;

  public static final int common_signin_button_text=2131886751;

  public static final int common_signin_button_text_long=2131886752;

  public static final int confirm=2131886755;

  public static final int core_next_step=2131886815;

  public static final int core_permission_dialog_positive_setting_text=2131886816;

  public static final int core_permission_dialog_title=2131886817;

  public static final int current_version_newest=2131886823;

  public static final int data_parse_error=2131886832;

  /**
   * The six date_*_short fields are numbered alphabetically: day 2131886833, hour 2131886834,
   * minute 2131886835, month 2131886836, second 2131886837, year 2131886838. Comparing the values
   * therefore does not order the units by size, since month falls between minute and second.
   */
  public static final int date_day_short=2131886833;

  public static final int date_hour_short=2131886834;

  public static final int date_minute_short=2131886835;

  public static final int date_month_short=2131886836;

  public static final int date_second_short=2131886837;

  public static final int date_year_short=2131886838;

  public static final int date_yesterday=2131886839;

  /**
   * The standalone unit fields are spread through the class by name with no fixed spacing. day is
   * 2131886840, right after date_yesterday; hour is 2131887230, minute 2131887385, month
   * 2131887402 and year 2131888183.
   */
  public static final int day=2131886840;

  public static final int default_text=2131886841;

  public static final int define_emoji=2131886843;

  public static final int done=2131886863;

  public static final int download_without_wifi=2131886866;

  public static final int error_external_storage_missing=2131886886;

  public static final int error_icon_content_description=2131886887;

  public static final int error_no_install_camera_app=2131886889;

  public static final int error_not_open_camera=2131886890;

  public static final int error_permission_denied=2131886891;

  /**
   * The exo_controls fields form one unbroken run of twenty-six values, 2131886895 to 2131886920.
   * The cc_disabled and cc_enabled pair comes first because 'c' sorts before the other suffixes.
   */
  public static final int exo_controls_cc_disabled_description=2131886895;

  public static final int exo_controls_cc_enabled_description=2131886896;

  public static final int exo_controls_custom_playback_speed=2131886897;

  public static final int exo_controls_fastforward_description=2131886898;

  public static final int exo_controls_fullscreen_enter_description=2131886899;

  public static final int exo_controls_fullscreen_exit_description=2131886900;

  public static final int exo_controls_hide=2131886901;

  public static final int exo_controls_next_description=2131886902;

  public static final int exo_controls_overflow_hide_description=2131886903;

  public static final int exo_controls_overflow_show_description=2131886904;

  public static final int exo_controls_pause_description=2131886905;

  public static final int exo_controls_play_description=2131886906;

  public static final int exo_controls_playback_speed=2131886907;

  public static final int exo_controls_previous_description=2131886908;

  public static final int exo_controls_repeat_all_description=2131886909;

  public static final int exo_controls_repeat_off_description=2131886910;

  public static final int exo_controls_repeat_one_description=2131886911;

  public static final int exo_controls_rewind_description=2131886912;

  public static final int exo_controls_seek_bar_description=2131886913;

  public static final int exo_controls_settings_description=2131886914;

  public static final int exo_controls_show=2131886915;

  public static final int exo_controls_shuffle_off_description=2131886916;

  public static final int exo_controls_shuffle_on_description=2131886917;

  public static final int exo_controls_stop_description=2131886918;

  public static final int exo_controls_time_placeholder=2131886919;

  public static final int exo_controls_vr_description=2131886920;

  /**
   * The nine exo_download fields take 2131886921 to 2131886929. exo_item_list (2131886930) falls
   * between them and the exo_track fields because 'i' sorts between 'd' and 't'.
   */
  public static final int exo_download_completed=2131886921;

  public static final int exo_download_description=2131886922;

  public static final int exo_download_downloading=2131886923;

  public static final int exo_download_failed=2131886924;

  public static final int exo_download_notification_channel_name=2131886925;

  public static final int exo_download_paused=2131886926;

  public static final int exo_download_paused_for_network=2131886927;

  public static final int exo_download_paused_for_wifi=2131886928;

  public static final int exo_download_removing=2131886929;

  public static final int exo_item_list=2131886930;

  /**
   * The exo_track fields are seventeen values, 2131886931 to 2131886947. exo_track_surround
   * (2131886944) comes before its 5_point_1 and 7_point_1 forms (2131886945 and 2131886946)
   * because the shorter name is a prefix of the longer ones.
   */
  public static final int exo_track_bitrate=2131886931;

  public static final int exo_track_mono=2131886932;

  public static final int exo_track_resolution=2131886933;

  public static final int exo_track_role_alternate=2131886934;

  public static final int exo_track_role_closed_captions=2131886935;

  public static final int exo_track_role_commentary=2131886936;

  public static final int exo_track_role_supplementary=2131886937;

  public static final int exo_track_selection_auto=2131886938;

  public static final int exo_track_selection_none=2131886939;

  public static final int exo_track_selection_title_audio=2131886940;

  public static final int exo_track_selection_title_text=2131886941;

  public static final int exo_track_selection_title_video=2131886942;

  public static final int exo_track_stereo=2131886943;

  public static final int exo_track_surround=2131886944;

  public static final int exo_track_surround_5_point_1=2131886945;

  public static final int exo_track_surround_7_point_1=2131886946;

  public static final int exo_track_unknown=2131886947;

  public static final int export_failed=2131886948;

  public static final int exported=2131886949;

  public static final int exposed_dropdown_menu_content_description=2131886950;

  public static final int fab_transformation_scrim_behavior=2131886951;

  public static final int fab_transformation_sheet_behavior=2131886952;

  public static final int fcm_fallback_notification_channel_label=2131886960;

  public static final int feed_back_complain=2131886961;

  public static final int feed_back_dialog_title=2131886962;

  public static final int feed_back_like=2131886963;

  public static final int folder_image_count=2131886979;

  public static final int follow=2131886980;

  public static final int follow_follow_other=2131886981;

  public static final int follow_followers=2131886982;

  public static final int follow_following=2131886983;

  public static final int follow_total=2131886984;

  public static final int following=2131886986;

  public static final int format_red_word=2131886990;

  public static final int global_cancel=2131887130;

  public static final int global_empty=2131887131;

  public static final int global_err_reward_answer_no_image=2131887132;

  public static final int global_error_data_parse_fail=2131887133;

  /**
   * The three loading text fields are consecutive, 2131887134, 2131887135 and 2131887136, in the
   * same order as their trailing digits 1, 2 and 3.
   */
  public static final int global_loading_text1=2131887134;

  public static final int global_loading_text2=2131887135;

  public static final int global_loading_text3=2131887136;

  public static final int global_next=2131887137;

  public static final int global_order_type_asc=2131887138;

  public static final int global_order_type_desc=2131887139;

  public static final int global_quit=2131887140;

  public static final int global_reload=2131887141;

  public static final int global_reply=2131887142;

  public static final int global_sort_type_hot=2131887143;

  public static final int global_sort_type_newest=2131887144;

  public static final int global_unsupported_version=2131887145;

  /**
   * The values jump from 2131887145 to 2131887210 between global_unsupported_version and this
   * field. The three gugu_ fields then run consecutively up to 2131887212.
   */
  public static final int gugu_data_init_error=2131887210;

  public static final int gugu_image_cut=2131887211;

  public static final int gugu_no_more=2131887212;

  public static final int hide_bottom_view_on_scroll_behavior=2131887220;

  public static final int hour=2131887230;

  public static final int icon_content_description=2131887234;

  public static final int image_cut_title=2131887235;

  public static final int image_edit_title=2131887236;

  public static final int image_preview_select=2131887237;

  public static final int image_selector_complete=2131887238;

  public static final int image_selector_complete_progress=2131887239;

  public static final int image_selector_title=2131887240;

  public static final int input_text_illegal=2131887244;

  public static final int item_view_role_description=2131887250;

  public static final int lib_core_error_default=2131887279;

  public static final int lib_core_error_json_parse=2131887280;

  public static final int lib_core_error_unknown=2131887281;

  /**
   * The ten library_emoji fields occupy 2131887282 to 2131887291 in alphabetical order.
   * isOpenSource comes before libraryDescription because 'i' sorts before 'l'.
   */
  public static final int library_emoji_author=2131887282;

  public static final int library_emoji_isOpenSource=2131887283;

  public static final int library_emoji_libraryDescription=2131887284;

  public static final int library_emoji_libraryName=2131887285;

  public static final int library_emoji_libraryVersion=2131887286;

  public static final int library_emoji_libraryWebsite=2131887287;

  public static final int library_emoji_licenseId=2131887288;

  public static final int library_emoji_owner=2131887289;

  public static final int library_emoji_repositoryLink=2131887290;

  public static final int library_emoji_year=2131887291;

  public static final int loader_loading=2131887307;

  /**
   * loading_fail_btn_reload_again (2131887308) and loading_fail_btn_retry (2131887309) sit next to
   * each other. global_reload is a separate constant at 2131887141.
   */
  public static final int loading_fail_btn_reload_again=2131887308;

  public static final int loading_fail_btn_retry=2131887309;

  public static final int local_media_all_picture=2131887310;

  public static final int material_clock_display_divider=2131887324;

  public static final int material_clock_toggle_content_description=2131887325;

  public static final int material_hour_selection=2131887326;

  public static final int material_hour_suffix=2131887327;

  public static final int material_minute_selection=2131887328;

  public static final int material_minute_suffix=2131887329;

  /**
   * The five easing fields run from 2131887330 to 2131887334, ordered by name from accelerated to
   * standard.
   */
  public static final int material_motion_easing_accelerated=2131887330;

  public static final int material_motion_easing_decelerated=2131887331;

  public static final int material_motion_easing_emphasized=2131887332;

  public static final int material_motion_easing_linear=2131887333;

  public static final int material_motion_easing_standard=2131887334;

  public static final int material_slider_range_end=2131887335;

  public static final int material_slider_range_start=2131887336;

  /**
   * am (2131887337) and pm (2131887341) are four apart, with clock_mode_description, hour and
   * minute between them, so they are not an adjacent pair of values.
   */
  public static final int material_timepicker_am=2131887337;

  public static final int material_timepicker_clock_mode_description=2131887338;

  public static final int material_timepicker_hour=2131887339;

  public static final int material_timepicker_minute=2131887340;

  public static final int material_timepicker_pm=2131887341;

  public static final int material_timepicker_select_time=2131887342;

  public static final int material_timepicker_text_input_mode_description=2131887343;

  public static final int minute=2131887385;

  public static final int month=2131887402;

  public static final int msg_unblock_user=2131887408;

  public static final int mtrl_badge_numberless_content_description=2131887409;

  public static final int mtrl_chip_close_icon_content_description=2131887410;

  public static final int mtrl_exceed_max_badge_number_content_description=2131887411;

  public static final int mtrl_exceed_max_badge_number_suffix=2131887412;

  /**
   * The mtrl_picker fields form an unbroken run of thirty-one values, 2131887413 to 2131887443.
   * The a11y entries come first because a digit (49) sorts before every lowercase letter.
   */
  public static final int mtrl_picker_a11y_next_month=2131887413;

  public static final int mtrl_picker_a11y_prev_month=2131887414;

  public static final int mtrl_picker_announce_current_selection=2131887415;

  public static final int mtrl_picker_cancel=2131887416;

  public static final int mtrl_picker_confirm=2131887417;

  public static final int mtrl_picker_date_header_selected=2131887418;

  public static final int mtrl_picker_date_header_title=2131887419;

  public static final int mtrl_picker_date_header_unselected=2131887420;

  public static final int mtrl_picker_day_of_week_column_header=2131887421;

  public static final int mtrl_picker_invalid_format=2131887422;

  public static final int mtrl_picker_invalid_format_example=2131887423;

  public static final int mtrl_picker_invalid_format_use=2131887424;

  public static final int mtrl_picker_invalid_range=2131887425;

  public static final int mtrl_picker_navigate_to_year_description=2131887426;

  public static final int mtrl_picker_out_of_range=2131887427;

  public static final int mtrl_picker_range_header_only_end_selected=2131887428;

  public static final int mtrl_picker_range_header_only_start_selected=2131887429;

  public static final int mtrl_picker_range_header_selected=2131887430;

  public static final int mtrl_picker_range_header_title=2131887431;

  public static final int mtrl_picker_range_header_unselected=2131887432;

  public static final int mtrl_picker_save=2131887433;

  public static final int mtrl_picker_text_input_date_hint=2131887434;

  public static final int mtrl_picker_text_input_date_range_end_hint=2131887435;

  public static final int mtrl_picker_text_input_date_range_start_hint=2131887436;

  public static final int mtrl_picker_text_input_day_abbr=2131887437;

  public static final int mtrl_picker_text_input_month_abbr=2131887438;

  public static final int mtrl_picker_text_input_year_abbr=2131887439;

  public static final int mtrl_picker_toggle_to_calendar_input_mode=2131887440;

  public static final int mtrl_picker_toggle_to_day_selection=2131887441;

  public static final int mtrl_picker_toggle_to_text_input_mode=2131887442;

  public static final int mtrl_picker_toggle_to_year_selection=2131887443;

  public static final int net_work_error=2131887447;

  /**
   * no (2131887453) and yes (2131888184) are far apart because they are placed by name, with most
   * of the lowercase entries between them.
   */
  public static final int no=2131887453;

  public static final int ok=2131887464;

  public static final int open_file_tips=2131887467;

  public static final int password_toggle_content_description=2131887471;

  public static final int path_password_eye=2131887472;

  public static final int path_password_eye_mask_strike_through=2131887473;

  public static final int path_password_eye_mask_visible=2131887474;

  public static final int path_password_strike_through=2131887475;

  public static final int permission_agree=2131887476;

  public static final int permission_no_camera=2131887478;

  public static final int permission_reject=2131887479;

  public static final int permission_storage_msg=2131887480;

  public static final int permission_storage_title=2131887481;

  public static final int photo_error_no_enough_store_space=2131887483;

  public static final int photo_error_no_permission_of_camera=2131887484;

  public static final int photo_error_open_camera_fail=2131887485;

  public static final int photo_msg_no_network=2131887486;

  public static final int photo_select_picture=2131887487;

  public static final int player_play_go_on=2131887505;

  public static final int player_wifi_desc=2131887506;

  public static final int post_detail_comment_format=2131887564;

  public static final int post_detail_video_loading=2131887565;

  public static final int preview_count=2131887567;

  public static final int preview_image_count=2131887568;

  public static final int refresh_finish=2131887633;

  public static final int refreshing=2131887635;

  /**
   * The four relation_ fields are consecutive, 2131887642 to 2131887645.
   */
  public static final int relation_add_friend_for_your=2131887642;

  public static final int relation_search_hint_enter_user_id=2131887643;

  public static final int relation_search_result=2131887644;

  public static final int relation_title_block_list=2131887645;

  public static final int save=2131887691;

  public static final int search_menu_title=2131887702;

  public static final int select_complete=2131887704;

  public static final int select_limit=2131887705;

  public static final int selector_title=2131887706;

  public static final int setting=2131887719;

  public static final int setting_fail=2131887755;

  public static final int setting_success=2131887756;

  /**
   * The six share_title fields take 2131887760 to 2131887765, ordered by the platform name in each
   * field name.
   */
  public static final int share_title_discord=2131887760;

  public static final int share_title_facebook=2131887761;

  public static final int share_title_instagram=2131887762;

  public static final int share_title_more=2131887763;

  public static final int share_title_tiktok=2131887764;

  public static final int share_title_twitter=2131887765;

  public static final int shopping_error_delivered=2131887768;

  public static final int shopping_error_pay_fail=2131887769;

  /**
   * The three history status fields are numbered by name only: deliver_fail 2131887770, delivered
   * 2131887771, delivering 2131887772. Their values give no order between the states.
   */
  public static final int shopping_history_status_deliver_fail=2131887770;

  public static final int shopping_history_status_delivered=2131887771;

  public static final int shopping_history_status_delivering=2131887772;

  public static final int shopping_success_purchase=2131887773;

  public static final int shopping_title_history=2131887774;

  public static final int shopping_toast_deliver_error=2131887775;

  public static final int shopping_toast_delivering=2131887776;

  public static final int shopping_toast_pay_success=2131887777;

  /**
   * The values jump from 2131887777 (shopping_toast_pay_success) to 2131887961 here, a step of
   * 184.
   */
  public static final int stateful_msg_try_again=2131887961;

  public static final int stateful_nothing_found=2131887962;

  public static final int status_bar_notification_info_overflow=2131887963;

  /**
   * storage_format_gb (2131887968) comes before storage_format_mb (2131887969) only because 'g'
   * sorts before 'm'.
   */
  public static final int storage_format_gb=2131887968;

  public static final int storage_format_mb=2131887969;

  public static final int storage_not_enough=2131887970;

  public static final int sure=2131887973;

  public static final int text_mobile_network_loading=2131887986;

  public static final int time_count_down=2131887993;

  public static final int time_just_now=2131887994;

  public static final int time_yesterday=2131887995;

  public static final int title_add_friend=2131887999;

  public static final int toast_unblock_user_success=2131888013;

  public static final int user_ava_upload_illegal=2131888025;

  public static final int user_blocked=2131888028;

  /**
   * The three video_works fields are consecutive, 2131888065 to 2131888067.
   */
  public static final int video_works_video_type_all=2131888065;

  public static final int video_works_video_type_start_fresh=2131888066;

  public static final int video_works_video_type_template_used=2131888067;

  /**
   * The values jump by 116 from 2131888067 to 2131888183. This year field is distinct from
   * date_year_short (2131886838) and mtrl_picker_text_input_year_abbr (2131887439).
   */
  public static final int year=2131888183;

  /**
   * Last in name order and highest of all at 2131888184, so the constants cover 2131886080 to
   * 2131888184 with jumps.
   */
  public static final int yes=2131888184;

  /**
   * Private and empty, so no code outside the class can create an instance. The class has no
   * instance fields, so an object would carry nothing; every constant is read through the class
   * name.
   */
  private R$string() {
  }
}
