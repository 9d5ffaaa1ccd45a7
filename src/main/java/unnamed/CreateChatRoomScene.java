/*
 * Builds and sends a create-room request (command 37) that lists an owner string and member names,
 * then exposes the per-status member lists that the reply fills. The constructor prepares the
 * request once; doScene attaches a fresh CreateChatRoomCallback and sends it, and cancel marks the
 * request cancelled and sets the callback to null. The callback reaches back through the static
 * getRequest, dealWithMemberRespList and insertSystemMsg helpers, so the four status vectors stay
 * empty until a reply is handled.
 */
package unnamed;

import com.tencent.mm.ui.util.LocaleStrings;
import java.util.Vector;

public final class CreateChatRoomScene extends NetScene {
    private NetRequest request = null;
    /**
     * Filled by dealWithMemberRespList for reply statuses 1 to 4 respectively; the getters return
     * these vectors themselves, not copies.
     */
    private Vector memberUsers = new Vector();
    private Vector invitedUsers = new Vector();
    private Vector blockedUsers = new Vector();
    private Vector failedUsers = new Vector();

    public CreateChatRoomScene(String owner, Vector members) {
        LinkedList pages = new LinkedList();
        int i = 0;
        while (i < members.size()) {
            // Each member name becomes one PageLink; setMode below receives the number of links,
            // which equals members.size().
            pages.add(PageLink.newInstance().setTarget(StringValue.create().setValue((String) members.elementAt(i))));
            i++;
        }
        Endpoint header = NetRequest.buildRequest(37);
        // The owner string is sent as the payload, alongside the member count and the links.
        PairRequest req = ((PairRequest) PairRequest.create().setHeader(header)).setPayload(StringValue.create().setValue(owner)).setMode(pages.size()).setItems(pages);
        this.request = new NetRequest();
        this.request.cmd = 37;
        this.request.body = req;
    }

    public final boolean doScene() {
        // A new callback is attached on each send; cancel sets it back to null.
        this.request.callback = new CreateChatRoomCallback(this);
        return PacketSender.getInstance().send(this.request);
    }

    public final void cancel() {
        this.request.cancelled = true;
        this.request.callback = null;
    }

    public final Vector getMemberUsers() {
        return this.memberUsers;
    }

    public final Vector getInvitedUsers() {
        return this.invitedUsers;
    }

    public final Vector getBlockedUsers() {
        return this.blockedUsers;
    }

    public final Vector getFailedUsers() {
        return this.failedUsers;
    }

    static NetRequest getRequest(CreateChatRoomScene scene) {
        return scene.request;
    }

    // Sorts members with a non-zero status into the status lists; true when every status is zero.
    static boolean dealWithMemberRespList(CreateChatRoomScene scene, LinkedList list) {
        boolean valied = true;
        SessionRecord tmp = null;
        int i = 0;
        while (i < list.size()) {
            tmp = (SessionRecord) list.get(i);
            // Status 0 is accepted without recording; any other status makes the result false,
            // even for a known list.
            if (tmp.getVersion() != 0) {
                Vector vector;
                valied = false;
                int status = tmp.getVersion();
                switch (status) {
                    case 1:
                        vector = scene.memberUsers;
                        break;
                    case 2:
                        vector = scene.invitedUsers;
                        break;
                    case 3:
                        vector = scene.blockedUsers;
                        break;
                    case 4:
                        vector = scene.failedUsers;
                        break;
                    // Statuses outside 1 to 4 go into a throwaway Vector, so the name is dropped.
                    // For statuses 0, 2 and 7, only the second name lands in invitedUsers, the
                    // third is lost and the result is false.
                    default:
                        vector = new Vector();
                        break;
                }
                vector.addElement(tmp.getHeader().getValue());
            }
            i++;
        }
        return valied;
    }

    static boolean insertSystemMsg(CreateChatRoomScene scene, ContactBundle response) {
        LinkedList memberList = response.getEntries();
        ChatMessage chatMsg = null;
        // A null or empty entry list yields false, which the callback reports as failure; this
        // also keeps getLast below from throwing.
        if (memberList == null || memberList.size() == 0) {
            return false;
        }
        StringBuffer memberStr = new StringBuffer(LocaleStrings.instance2.youInvited);
        // All bodies but the last are each followed by ", ", then the last is appended alone. For
        // A, B and C this gives the youInvited text, then "A, B, C", then the joinChatroom text.
        for (int i = 0; i < memberList.size() - 1; i++) {
            memberStr.append(((SessionRecord) memberList.get(i)).getBody().getValue());
            memberStr.append(", ");
        }
        memberStr.append(((SessionRecord) memberList.getLast()).getBody().getValue());
        memberStr.append(LocaleStrings.instance2.joinChatroom);
        // The create time is seconds since the epoch: the milliseconds are divided by 1000, then
        // cast to int.
        chatMsg = ChatMessage.newBuilder().setId(0).setServerId(0).setType(10000).setState(3).setSend(true).setShowTimer(false).setCreateTime((int) (System.currentTimeMillis() / 1000)).setTalker(response.getTags().getValue()).setContent(memberStr.toString()).setImgPath("").build();
        // addMsg returning -1 is the only failure; any other value counts as stored.
        if (AccountPaths.getInstance().getChatStorage().addMsg(response.getTags().getValue(), chatMsg) != -1) {
            return true;
        }
        return false;
    }
}
