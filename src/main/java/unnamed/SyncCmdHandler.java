/*
 * Applies each command in a sync reply to local storage. handleCmdList walks the list and reads
 * each ChatroomItem's sequence as the command id and its payload bytes as the record. User-info
 * changes write account settings, and contact changes update contacts and chatroom membership.
 * Removals delete contacts, new messages go through handleNewMsg, and message-status commands
 * update or delete stored messages. Function switches set an account integer. Progress between
 * progressStart and progressEnd is reported after each handled command, and time and command
 * totals build up across calls for logging.
 */
package unnamed;

import java.util.Date;

final class SyncCmdHandler {
    /**
     * Progress range reported through the scene callback. Reporting stays off while progressEnd is
     * 0 or less.
     */
    public double progressStart;
    public double progressEnd;
    /**
     * When true, the per-contact debug log in the contact-change case is skipped.
     */
    boolean silent;
    private final SyncScene session;
    /**
     * Milliseconds spent in handleCmdList, summed over every call on this handler and used only in
     * the end log line.
     */
    private long timeTotal;
    /**
     * Running count of list entries across calls, including entries that are not ChatroomItem and
     * commands that throw.
     */
    private long cmdTotal;

    private SyncCmdHandler(SyncScene session) {
        this.session = session;
        this.progressStart = 0.0;
        this.progressEnd = 0.0;
        this.silent = false;
        this.timeTotal = 0L;
    }

    public final void handleCmdList(LinkedList cmdList) {
        SyncCmdHandler handler = this;
        // Counted before processing, so skipped or failing entries still add to the total.
        handler.cmdTotal += (long) cmdList.size();
        long startTime = System.currentTimeMillis();

        for (int index = 0; index < cmdList.size(); ++index) {
            Object entry;
            // Entries of any other type are passed over with no processing and no progress report.
            if ((entry = cmdList.get(index)) instanceof ChatroomItem) {
                try {
                    ChatroomItem cmdItem = (ChatroomItem) entry;
                    byte[] data = cmdItem.getPayload().getData().toBytes();
                    int cmdId = cmdItem.getSequence();
                    StringBuffer logLine;
                    // The command id chooses how data is parsed. Unknown ids are only logged, yet
                    // they still reach the progress report below.
                    switch (cmdId) {
                        default:
                            logLine = new StringBuffer("doCmd: no processing method, cmd id=");
                            Logger.error("NetSceneSync", logLine.append(cmdId).toString());
                            break;
                        case 1:
                            UserInfo userInfo = UserInfo.parseFrom(data);
                            // Each bit of the kind field marks one changed account field. For
                            // example, kind 0x11 (bits 1 and 16) writes only slots 0 and 4, plus
                            // slots 39 and 41, which are always written.
                            int bitFlag = userInfo.getKind();

                            logLine = new StringBuffer("mod user info, bitflag=");
                            Logger.debug("NetSceneSync", logLine.append(bitFlag).toString());
                            if ((bitFlag & 1) != 0) {
                                SyncScene.getAccountStorage(handler.session).setString((short) 0, userInfo.getHeaders());
                            }

                            if ((bitFlag & 2) != 0) {
                                SyncScene.getAccountStorage(handler.session).setString((short) 2, userInfo.getMeta());
                            }

                            if ((bitFlag & 8) != 0) {
                                Logger.debug("NetSceneSync", new
                                        StringBuffer("doCmd : bindEmail : ").append(userInfo.getBody().getValue())
                                        .toString());
                                SyncScene.getAccountStorage(handler.session).setString((short) 3, userInfo.getBody().getValue());
                            }

                            if ((bitFlag & 16) != 0) {
                                SyncScene.getAccountStorage(handler.session).setString((short) 4, userInfo.getDepth());
                            }

                            // The avatar is saved under the user name in slot 0, which bit 1 may
                            // have just changed in this same command.
                            if ((bitFlag & 64) != 0) {
                                Blob avatar = userInfo.getBlob();
                                if (avatar != null) {
                                    SyncScene.getSessionStorage(handler.session).saveUserImg(
                                            SyncScene.getAccountStorage(handler.session).getString((short) 0),
                                            avatar.toBytes());
                                }
                            }

                            if ((bitFlag & 32) != 0) {
                                Logger.debug("NetSceneSync", new
                                        StringBuffer("doCmd : email status = ")
                                        .append(userInfo.getWidth()).toString());
                                SyncScene.getAccountStorage(handler.session).setInt((short) 5, userInfo.getWidth());
                            }

                            // Slots 31 to 35 are written together, and only when bit 128 is set
                            // and the rank is nonzero.
                            if ((bitFlag & 128) != 0 && userInfo.getRank() != 0) {
                                SyncScene.getAccountStorage(handler.session).setInt((short) 31, userInfo.getCaption());
                                SyncScene.getAccountStorage(handler.session).setString((short) 32, userInfo.getLocale());
                                SyncScene.getAccountStorage(handler.session).setString((short) 33, userInfo.getSubtitle());
                                SyncScene.getAccountStorage(handler.session).setString((short) 34, userInfo.getTitle());
                                SyncScene.getAccountStorage(handler.session).setString((short) 35, userInfo.getExtra());
                            }

                            // Slots 39 and 41 are written on every user-info command, whatever the
                            // bit flags are.
                            SyncScene.getAccountStorage(handler.session).setString((short) 39, userInfo.getUrl());
                            logLine = new StringBuffer("PluginSwitch =");
                            Logger.debug("NetSceneSync", logLine.append(userInfo.getTotal()).toString());
                            SyncScene.getAccountStorage(handler.session).setInt((short) 41, userInfo.getTotal());
                            break;
                        case 2:
                        case 17:
                            // Ids 2 and 17 share this path. Chatroom members are upserted first
                            // when the weight is positive, then the contact itself is loaded or
                            // created, merged with the record fields and replaced.
                            SerializedMessage contactMsg = SerializedMessage.parseFrom(data);
                            if (!handler.silent) {
                                logLine = new StringBuffer("modContant:");
                                logLine.append(contactMsg.getPrimary().getValue());
                                logLine.append(" BitVal = ");
                                logLine.append(contactMsg.getMode());
                                Logger.debug("NetSceneSync", logLine.toString());
                            }

                            String text;
                            // A positive weight marks a record with a member list. The member user
                            // names are joined with commas, so members a, b and c give "a,b,c".
                            if (contactMsg.getWeight() > 0) {
                                LinkedList members = contactMsg.getItems();
                                text = "";

                                for (int memberIndex = 0; memberIndex < members.size(); ++memberIndex) {
                                    if (memberIndex != 0) {
                                        text = new StringBuffer().append(text).append(",").toString();
                                    }

                                    SegmentPair member = (SegmentPair) members.get(memberIndex);
                                    UserProfile memberContact = SyncScene.getSessionStorage(handler.session)
                                            .getContact(member.getFirst().getValue());
                                    // A member that is not stored yet starts from a blank profile,
                                    // so replaceContact always gets an object carrying both names.
                                    if (memberContact == null) {
                                        memberContact = UserProfile.newBuilder()
                                                .setType(0)
                                                .setTitle("")
                                                .setSubtitle("")
                                                .setIconUrl("")
                                                .setLinkUrl("")
                                                .setCount(0).build();
                                    }

                                    // The incoming user and nick name overwrite the stored ones,
                                    // and type bit three is set before the member is replaced.
                                    memberContact.setUserName(member.getFirst().getValue());
                                    memberContact.setNickName(member.getSecond().getValue());
                                    memberContact.setTypeBitThree();
                                    memberContact.setTypeBitThree();
                                    ContactStorage memberStorage = SyncScene.getSessionStorage(handler.session);
                                    memberStorage.replaceContact(memberContact);
                                    text = new StringBuffer().append(text).append(member.getFirst().getValue()).toString();
                                }

                                ChatroomInfo chatroom;
                                // An existing chatroom row keeps its id and add time and only gets
                                // the new member string. A new row is built with the current time.
                                if ((chatroom = AccountPaths.getInstance().getChatroomStorage()
                                        .getMemberByChatroomName(contactMsg.getPrimary().getValue())) == null) {
                                    chatroom = ChatroomInfo.newBuilder()
                                            .setId(0)
                                            .setChatroomName(contactMsg.getPrimary().getValue())
                                            .setUsername(text)
                                            .setAddTime((new Date()).getTime())
                                            .build();
                                } else {
                                    chatroom.setUsername(text);
                                }

                                // The row is saved under the chatroom name whether it was found or
                                // just built.
                                AccountPaths.getInstance().getChatroomStorage()
                                        .saveMember(contactMsg.getPrimary().getValue(), chatroom);
                            }

                            UserProfile contact = SyncScene.getSessionStorage(handler.session)
                                    .getContact(contactMsg.getPrimary().getValue());
                            // An unknown contact starts from a blank profile keyed by the primary
                            // name.
                            if (contact == null) {
                                contact = UserProfile.newBuilder()
                                        .setType(0)
                                        .setTitle("")
                                        .setSubtitle("")
                                        .setIconUrl("")
                                        .setLinkUrl("")
                                        .setCount(0).build();
                                contact.setUserName(contactMsg.getPrimary().getValue());
                            }

                            // The stored type is flags AND mode, so only bits present in both
                            // survive. For example, flags 7 and mode 5 give type 5.
                            contact.setType(contactMsg.getFlags() & contactMsg.getMode());
                            text = contactMsg.getSecondary().getValue();
                            if (text == null || text.length() <= 0) {
                                text = contactMsg.getSecondary().getValue();
                            }

                            contact.setNickName(text);
                            contact.setPyInitial(contactMsg.getTertiary().getValue());
                            contact.setQuanPin(contactMsg.getQuaternary().getValue());
                            contact.setSex(contactMsg.getCount());
                            contact.setIndustry(contactMsg.getQuery());
                            contact.setConRemark(contactMsg.getExtra().getValue());
                            contact.setConRemarkPYFull(contactMsg.getMeta().getValue());
                            contact.setConRemarkPYShort(contactMsg.getDetail().getValue());
                            contact.setConType(contactMsg.getLevel());
                            contact.setDomainList(contactMsg.getFooter().getValue());
                            contact.setChatroomNotify(contactMsg.getRank());
                            // Age level changes only for a positive depth, so 0 leaves the stored
                            // value.
                            if (contactMsg.getDepth() > 0) {
                                contact.setAgeLevel(contactMsg.getDepth());
                            }

                            // Each optional string below is copied only when non-null, otherwise
                            // the stored value stays.
                            if ((text = contactMsg.getLabel()) != null) {
                                contact.setSignature(text);
                            }

                            if ((text = contactMsg.getSubtitle()) != null) {
                                contact.setHeadUrl(text);
                            }

                            if ((text = contactMsg.getTitle()) != null) {
                                contact.setImageUrl(text);
                            }

                            if ((text = contactMsg.getToken()) != null) {
                                contact.setCoverUrl(text);
                            }

                            if (contactMsg.getRegion() != null) {
                                contact.setLocation(contactMsg.getRegion());
                            }

                            if (contactMsg.getOwner() != null) {
                                contact.setBirthday(contactMsg.getOwner());
                            }

                            if ((text = contactMsg.getPath()) != null) {
                                contact.setHometown(text);
                            }

                            // Status 2 deletes the stored user image and sets image flag 3.
                            // Statuses 3 and 4 become the flag directly. Any other status leaves
                            // the flag unchanged.
                            switch (contactMsg.getStatus()) {
                                case 2:
                                    AccountPaths.getInstance().getContactStorage()
                                            .deleteUserImg(contactMsg.getPrimary().getValue());
                                    contact.setImgFlag(3);
                                    break;
                                case 3:
                                case 4:
                                    contact.setImgFlag(contactMsg.getStatus());
                                    break;
                                default:
                                    break;
                            }

                            ContactStorage contactStorage = SyncScene.getSessionStorage(handler.session);
                            contactStorage.replaceContact(contact);
                            break;
                        case 4:
                            // The contact to remove is named by the record's root value.
                            PageRoot removed = PageRoot.parseFrom(data);
                            SyncScene.getSessionStorage(handler.session)
                                    .removeContact(removed.getRoot().getValue());
                            break;
                        case 5:
                            MediaRecord newMsg = MediaRecord.parseFrom(data);
                            handler.handleNewMsg(newMsg);
                            break;
                        case 6:
                            // The conversation is keyed by the party that is not the current user.
                            // If slot 0 equals the first name, the second name is the talker.
                            Route msgStatus = Route.parseFrom(data);
                            String talker;
                            if (SyncScene.getAccountStorage(handler.session)
                                    .getString((short) 0).equals(msgStatus.getFirst().getValue())) {
                                talker = msgStatus.getSecond().getValue();
                            } else {
                                talker = msgStatus.getFirst().getValue();
                            }

                            ChatMessage storedMsg;
                            // The message is found by talker and by the server id carried in the
                            // limit field. If it is not found, the command is only logged.
                            if ((storedMsg = SyncScene.getCacheStorage(handler.session)
                                    .getMsgByServerId(talker, msgStatus.getLimit())) == null) {
                                Logger.error("NetSceneSync", "doCmd : CmdModMsgStatus not found this msg");
                            } else {
                                // Only the state changes, and the message is written back under
                                // its local id.
                                storedMsg.setState(msgStatus.getCount());
                                MessageStorage messageStorage = SyncScene.getCacheStorage(handler.session);
                                messageStorage.updateMsg(talker, storedMsg.getId(), storedMsg);
                            }
                            break;
                        case 9:
                            PageList2 statusList = PageList2.parseFrom(data);
                            handler.handleStatusList(statusList);
                            break;
                        case 15:
                            SessionRecord2 modContact = SessionRecord2.parseFrom(data);
                            StringBuffer nameLine = new StringBuffer(" username:");
                            nameLine.append(modContact.getFirst()).append(" nickname:").append(modContact.getSecond());
                            Logger.debug("NetSceneSync", nameLine.toString());
                            // A record with a null user name is skipped entirely.
                            if (modContact.getFirst().getValue() != null) {
                                UserProfile modProfile = SyncScene.getSessionStorage(handler.session)
                                        .getContact(modContact.getFirst().getValue());
                                if (modProfile == null) {
                                    modProfile = UserProfile.newBuilder()
                                            .setType(0)
                                            .setTitle("")
                                            .setSubtitle("")
                                            .setIconUrl("")
                                            .setLinkUrl("")
                                            .setCount(0).build();
                                    modProfile.setUserName(modContact.getFirst().getValue());
                                }

                                // Every contact touched in this case gets type bit three set.
                                modProfile.setTypeBitThree();
                                String nickName = modContact.getSecond().getValue();
                                if (nickName == null || nickName.length() <= 0) {
                                    nickName = modContact.getSecond().getValue();
                                }

                                modProfile.setNickName(nickName);
                                modProfile.setPyInitial(modContact.getThird().getValue());
                                modProfile.setQuanPin(modContact.getFourth().getValue());
                                modProfile.setSex(modContact.getPageCount());
                                modProfile.setConRemark(modContact.getFifth().getValue());
                                modProfile.setConRemarkPYFull(modContact.getSeventh().getValue());
                                modProfile.setConRemarkPYShort(modContact.getSixth().getValue());
                                modProfile.setConType(modContact.getPageSize());

                                // Unlike ids 2 and 17, the image flag here is copied from the
                                // version field with no condition.
                                modProfile.setImgFlag(modContact.getVersion());
                                ContactStorage modStorage = SyncScene.getSessionStorage(handler.session);
                                modStorage.replaceContact(modProfile);
                            }
                            break;
                        case 23:
                            // Only switch id 1 is known, and its end value goes to account slot
                            // 15. Other ids are logged.
                            FunctionSwitch functionSwitch = FunctionSwitch.parseFrom(data);
                            int switchId = functionSwitch.getStart();
                            switch (switchId) {
                                case 1:
                                    SyncScene.getAccountStorage(handler.session)
                                            .setInt((short) 15, functionSwitch.getEnd());
                                    break;
                                default:
                                    StringBuffer switchLine = new StringBuffer("unknown function switch id:");
                                    Logger.error("NetSceneSync", switchLine.append(switchId).toString());
                            }
                    }

                    // Progress uses the zero-based index, so the last command reports just below
                    // progressEnd. For example, start 10, end 50 and index 5 of 20 give 10 +
                    // 40·5/20 = 20.
                    if (handler.progressEnd > 0.0) {
                        int progress = (int) (handler.progressStart + (handler.progressEnd - handler.progressStart) * (double) index / (double) cmdList.size());
                        handler.session.callback.onProgress(new Integer(progress));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Elapsed time covers the whole list and is added to earlier calls.
        handler.timeTotal += System.currentTimeMillis() - startTime;
        StringBuffer endLine = new StringBuffer("cmdListHandle end syncCount=");
        endLine.append(SyncScene.getSyncCount(handler.session)).append(",timeTotal=");
        endLine.append(handler.timeTotal).append(",cmdTotal=").append(handler.cmdTotal);
        Logger.debug("NetSceneSync", endLine.toString());
    }

    /**
     * Turns one new-message record into a stored ChatMessage. Type 3 records also get a thumbnail
     * file, and a placeholder contact is added when the talker is unknown.
     */
    private void handleNewMsg(MediaRecord record) {
        StringBuffer logLine = new StringBuffer("Sync addMSG~~~~~~");
        logLine.append(record);
        Logger.debug("NetSceneSync", logLine.toString());
        // Short-circuiting means saveVoiceMessage runs only for type 34. If it returns false, the
        // record continues down the general path. Type 38 records and records from the one
        // excluded source name are dropped.
        if (record.getCount() != 34 || !AccountPaths.getInstance().getVideoStorage().saveVoiceMessage(record)) {
            if (record.getCount() != 38 && !record.getHeader().getSourceUrl().equals("qqmail")) {
                ChatMessage message =
                        ChatMessage.newBuilder().setId(0).setServerId(0).setType(0).setCreateTime(0).setSend(true).setShowTimer(true).setState(0).setTalker("").setContent("").setImgPath("").build();
                message.setCreateTime(record.getOffset());
                message.setServerId(record.getRevision());
                int state;
                // A record sent by the current user is filed under the recipient from the footer,
                // and its state is raised to at least 3. Otherwise the sender is the talker and
                // the flags are used as given. For example, flags 2 on an own message store state
                // 3, and flags 5 store 5.
                if (SyncScene.getAccountStorage(this.session).getString((short) 0).equals(record
                        .getHeader().getSourceUrl())) {
                    message.setSend(true);
                    message.setTalker(record.getFooter().toUtf8());
                    if (record.getFlags() > 3) {
                        state = record.getFlags();
                    } else {
                        state = 3;
                    }
                } else {
                    message.setSend(false);
                    message.setTalker(record.getHeader().getSourceUrl());
                    state = record.getFlags();
                }

                message.setState(state);
                message.setType(record.getCount());
                if (record.getTrailer().getValue() != null && record.getTrailer().getValue().length() > 0) {
                    String content = record.getTrailer().getValue();
                    int newline;
                    // group chat content starts with the sender, followed by a newline
                    if (message.getTalker().indexOf("@chatroom") > 0 && (newline = content.indexOf(10)) > 0) {
                        message.setSenderName(content.substring(0, newline - 1));
                        try {
                            message.setContent(content.substring(newline + 1));
                        } catch (StringIndexOutOfBoundsException e) {
                            Logger.error("NetSceneSync", e.toString());
                        }
                    } else {
                        message.setContent(content);
                    }
                }

                // A server id not yet stored under the source name gets a create time from
                // MsgUtil.getNextSeq based on the offset. Otherwise the raw offset set above
                // stays.
                if (SyncScene.getCacheStorage(this.session)
                        .getMsgByServerId(record.getHeader().getSourceUrl(), record.getRevision())
                        == null) {
                    message.setCreateTime(MsgUtil.getNextSeq(message.getTalker(), record.getOffset()));
                }

                // Type 3 records carry thumbnail bytes in extra. These are written to a path
                // derived from the message and registered with the server id before the message is
                // saved.
                if (record.getCount() == 3) {
                    String imagePath = MsgUtil.getThumbFilePath(message);
                    byte[] imageBytes = record.getExtra().getData().toBytes();
                    FileUtil.writeFile(imagePath, imageBytes);
                    message.setImgPath(imagePath);
                    ImageChunkInfo chunkInfo =
                            ImageChunkInfo.newBuilder().setId(0).setTotalLen(0).setOffset(0).setMsgSvrId(record.getRevision()).setBigImgPath("").setThumbImgPath(imagePath).build();
                    AccountPaths.getInstance().getFileStorage().insertImgInfo(chunkInfo);
                }

                SyncScene.getCacheStorage(this.session).saveMsg(message.getTalker(), message);
                // A talker with no stored contact gets a minimal level-2 profile, so the
                // conversation has a contact entry.
                if (SyncScene.getSessionStorage(this.session).getContact(message.getTalker()) == null) {
                    UserProfile newContact =
                            UserProfile.newBuilder().setType(0).setTitle("").setSubtitle("").setIconUrl("").setLevel(2).setLinkUrl("").setCount(0).build();
                    newContact.setUserName(message.getTalker());
                    SyncScene.getSessionStorage(this.session).addContact(newContact);
                }
            }
        }
    }

    /**
     * Deletes each listed server id from the conversation named by the list head. The items are
     * cast to Integer, so any other element type throws.
     */
    private void handleStatusList(PageList2 statusList) {
        LinkedList items = statusList.getItems();

        for (int i = 0; i < items.size(); ++i) {
            SyncScene.getCacheStorage(this.session)
                    .deleteByServerId(statusList.getHead().getValue(), ((Integer) items.get(i)).intValue());
        }
    }

    SyncCmdHandler(SyncScene session, byte b) {
        this(session);
    }
}
