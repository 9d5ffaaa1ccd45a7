package unnamed;

import java.util.Vector;

/**
 * Asks the server to remove the given members from one room, over a URI transport instead of a
 * command number. The callback then edits the stored member list of that room.
 */
public final class DelChatRoomMemberScene extends NetScene {
    private NetRequest request = null;
    private String chatRoomName = null;

    /**
     * Both arguments must be non-null. Each member name becomes one entry, and the entry count
     * goes in as the version.
     */
    public DelChatRoomMemberScene(String chatRoomName, Vector members) {
        Asserts.assertNotNull(chatRoomName);
        Asserts.assertNotNull(members);
        this.chatRoomName = chatRoomName;
        LinkedList pages = new LinkedList();
        int i = 0;
        while (i < members.size()) {
            pages.add(PageLink.newInstance().setTarget(StringValue.create().setValue((String) members.elementAt(i))));
            i++;
        }
        Endpoint header = NetRequest.buildRequest(0);
        SessionRequest req = ((SessionRequest) SessionRequest.newInstance().setHeader(header)).setLabel(chatRoomName).setVersion(pages.size()).setEntries(pages);
        this.request = new NetRequest();
        this.request.uri = "/cgi-bin/micromsg-bin/delchatroommember";
        this.request.transport = 2;
        this.request.body = req;
    }

    /**
     * Clearing the callback keeps a late reply from reaching this scene.
     */
    public final void cancel() {
        this.request.cancelled = true;
        this.request.callback = null;
    }

    public final boolean doScene() {
        this.request.callback = new DelChatRoomMemberCallback(this);
        return PacketSender.getInstance().send(this.request);
    }

    static NetRequest getRequest(DelChatRoomMemberScene scene) {
        return scene.request;
    }

    static String getChatRoomName(DelChatRoomMemberScene scene) {
        return scene.chatRoomName;
    }
}
