/*
 * Parses the contact-search reply for NetSceneSearchContact. A missing payload, a nonzero base
 * return code or a parse failure reports a close. Otherwise the response fields are copied into a
 * UserProfile, stored on the scene and passed to the scene's onUpdate. The type is 0, or 3 when
 * the meta type flag is set.
 */
package unnamed;

final class SearchContactCallback extends ObjectListener {

    private final NetSceneSearchContact outer;

    SearchContactCallback(NetSceneSearchContact netSceneSearchContact1) {
        super();
        this.outer = netSceneSearchContact1;
    }

    @Override
    public final void onUpdate(Object obj) {
        // This close carries a plain string, while a nonzero return code gets an ErrorInfo, so
        // handlers must accept both.
        if (this.outer.getRequest(this.outer).payload == null) {
            Logger.error("MicroMsg.NetSceneSearchContact", "response is null(buildCallBack).");
            this.outer.callback.onClose("resp is null.");
            return;
        }
        byte[] payload = this.outer.getRequest(this.outer).payload;
        final Object o = null;
        try {
            final SearchContactResponse searchContactResponse;
            // The error carries -1, the base return code and cmd 34 from the request.
            if ((searchContactResponse = SearchContactResponse.parseFrom(payload)).getBaseResponse().getRetCode() != 0) {
                Logger.error("MicroMsg.NetSceneSearchContact", "onSuccess : ret != 0");
                this.outer.callback.onClose(
                        new ErrorInfo(-1, searchContactResponse.getBaseResponse().getRetCode(), "",
                                NetSceneSearchContact.getRequest(this.outer).cmd, null));
                return;
            }
            Logger.info("MicroMsg.NetSceneSearchContact", "onSuccess : ret = 0");
            final NetSceneSearchContact outer = this.outer;
            // Fields are mapped as written: nick name from getUserInfo, location from getRegion
            // and hometown from getLocation, then from the alias: hometown is the profile's alias
            // field (ContactCell shows it as the user id; NewFriendList fills it from "alias").
            // conType is always 0.
            final UserProfile userProfile = UserProfile.newBuilder().setType(0)
                    .setSubtitle(searchContactResponse.getUserInfo().getValue())
                    .setTarget(searchContactResponse.getBirthday().getValue())
                    .setDuration(searchContactResponse.getFlags())
                    .setWidth(0)
                    .setColor(searchContactResponse.getRegion())
                    .setStyle(searchContactResponse.getLocation())
                    .setNote(searchContactResponse.getIndustry())
                    .setCount(searchContactResponse.getSex())
                    .setRoute(searchContactResponse.getCover().getValue())
                    .setTag(searchContactResponse.getImageUrl())
                    .setSource(searchContactResponse.getHeadUrl())
                    .setStyle(searchContactResponse.getAlias())
                    .setTitle(searchContactResponse.getUserName())
                    .build();
            // Stored before the flag change, so setType(3) affects the very object handed to
            // onUpdate.
            NetSceneSearchContact.setContactResult(outer, userProfile);
            // Only the flag in meta is checked, and no other meta content is copied into the
            // profile.
            final ByteData meta = searchContactResponse.getMeta();
            if (meta.isTypeFlagSet()) {
                this.outer.getContactResult(this.outer).setType(3);
            }
            // The stored profile is passed on, and it is the same object getContactResult returns
            // afterwards.
            this.outer.callback.onUpdate(this.outer.getContactResult(this.outer));
            return;
        } catch (Exception ex) {
            // An exception while parsing or building the profile ends as a close with a plain
            // string, and the stored result is left as it was.
            Logger.error("MicroMsg.NetSceneSearchContact", "parse searchContact failed.");
            this.outer.callback.onClose("parse searchContact failed");
            return;
        }
    }

    /**
     * Connection closes are logged and passed on unchanged.
     */
    @Override
    public final void onClose(Object o) {
        Logger.error("MicroMsg.NetSceneSearchContact", "onError");
        this.outer.callback.onClose(o);
    }

    @Override
    public final void onError(Object o) {
        this.outer.callback.onError(o);
    }
}
