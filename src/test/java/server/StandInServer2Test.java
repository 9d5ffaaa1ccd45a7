package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import unnamed.*;

/**
 * The stand-in server's contacts, groups, bindings, trusted devices, login verify images, reports
 * and updates: requests built with the app's message classes and MmPacker, replies read with the
 * app's reply classes (the app's scenes wait for the network core).
 */
public class StandInServer2Test {
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();
	private static StandInServer server;
	private static final byte[] SEED = "0123456789abcdef0123456789abcdef".getBytes();

	@BeforeClass
	public static void start() throws Exception {
		server = new StandInServer(dir.getRoot());
		System.setProperty("net.rsa.modulus", server.modulus);
		System.setProperty("net.rsa.exponent", server.exponent);
	}

	/** A logged-in account: {uin, session key}. */
	private static final class Me {
		final int uin;
		final byte[] key;

		Me(String user) throws Exception {
			server.commands.create(user, "pw");
			ClassProto c = login(user, "pw", "", "");
			uin = c.getFlags();
			key = c.getSignature().toBytes();
		}

		byte[] call(AbstractMessage body, int pcr, String uri) throws Exception {
			return StandInServer2Test.call(body, uin, pcr, uri, key, key);
		}
	}

	private static byte[] call(AbstractMessage body, int uin, int pcr, String uri, byte[] key, byte[] replyKey)
			throws Exception {
		byte[] pack = MmPacker.packRequest(body.toByteArray(), key, new byte[0], uin, new byte[16], (short) pcr);
		ByteValue plain = new ByteValue();
		assertTrue(MmPacker.unpackResponse(server.handle(pack, uri, null), replyKey, new ByteValue(), plain,
				new IntValue()));
		return plain.data;
	}

	private static ClassProto login(String user, String password, String imageId, String code) throws Exception {
		Session2 auth = ((Session2) Session2.create().setOwner(Endpoint.newInstance()))
				.setFirst(StringValue.create().setValue(user)).setSecond(StringValue.create().setValue(Md5Util.md5(password)))
				.setName(Md5Util.md5(password)).setThird(StringValue.create().setValue(imageId))
				.setFourth(StringValue.create().setValue(code)).setExtra(ByteData.create().setLength(SEED.length).setBytes(SEED));
		return ClassProto.parseFrom(call(auth, 0, 380, null, null, SEED));
	}

	private static LinkedList list(Object... items) {
		LinkedList l = new LinkedList();
		for (Object o : items)
			l.add(o);
		return l;
	}

	private static StringValue sv(String s) {
		return StringValue.create().setValue(s);
	}

	/** Every sync item the account has: ChatroomItem {cmd id, payload}. */
	private static LinkedList sync(Me me) throws Exception {
		TransferRequest sync = TransferRequest.create().setVersion(7)
				.setConfig(ChatroomSyncResponse.newBuilder().setSequence(0).setItems(new LinkedList()))
				.setOptions(ByteData.create().setLength(0).setBytes(new byte[0]));
		return ResponseRecord.parseFrom(me.call(sync, 138, null)).getHeader().getValue();
	}

	private static byte[] lastItem(Me me, int cmd) throws Exception {
		byte[] found = null;
		LinkedList items = sync(me);
		for (int i = 0; i < items.size(); i++)
			if (((ChatroomItem) items.get(i)).getSequence() == cmd)
				found = ((ChatroomItem) items.get(i)).getPayload().getData().toBytes();
		return found;
	}

	private static int verify(Me me, int op, String user, String text) throws Exception {
		MessageRequest q = ((MessageRequest) MessageRequest.create().setHeader(Endpoint.newInstance())).setSessionId(op)
				.setTimestamp(1).setItems(list(NameMessage.newBuilder().setName(user))).setPriority(1)
				.setExtras(list(new Integer(6))).setText(text);
		return BatchResponse.parseFrom(me.call(q, 137, null)).getSegments().getRetCode();
	}

	@Test
	public void contactsAreFoundAskedAcceptedAndGetHeadImages() throws Exception {
		Me carol = new Me("carol"), dave = new Me("dave");
		Envelope alias = ((Envelope) Envelope.create().setHeader(Endpoint.newInstance())).setVersion(1).setLabel("caro");
		assertEquals(0, Batch.parseFrom(carol.call(alias, 70, null)).getBody().getRetCode());
		assertEquals(-1, Batch.parseFrom(carol.call(alias, 70, null)).getBody().getRetCode());

		SearchContactRequest search = ((SearchContactRequest) SearchContactRequest.newInstance()
				.setEndpoint(Endpoint.newInstance())).setAddress(sv("caro"));
		assertEquals("carol", SearchContactResponse.parseFrom(dave.call(search, 106, null)).getUserName());
		search.setAddress(sv("nobody"));
		assertEquals(-4, SearchContactResponse.parseFrom(dave.call(search, 106, null)).getBaseResponse().getRetCode());

		assertEquals(-44, verify(dave, 1, "carol", null));
		assertEquals(0, verify(dave, 2, "carol", "hi carol"));
		MediaRecord ask = MediaRecord.parseFrom(lastItem(carol, 5));
		assertEquals("fmessage", ask.getHeader().getValue());
		assertTrue(ask.getTrailer().getValue().contains("fromusername=\"dave\""));
		assertEquals(0, verify(carol, 3, "dave", null));

		ListRequest get = ((ListRequest) ListRequest.create().setHeader(Endpoint.newInstance())).setId(1)
				.setItems(list(sv("carol")));
		SerializedMessage c = (SerializedMessage) Collection.parseFrom(dave.call(get, 182, null)).getEntries().get(0);
		assertEquals("carol", c.getPrimary().getValue());
		assertEquals(1, c.getFlags() & c.getMode());

		byte[] img = new byte[300];
		for (int off = 0; off < img.length; off += 200) {
			byte[] chunk = java.util.Arrays.copyOfRange(img, off, Math.min(img.length, off + 200));
			Panel up = ((Panel) Panel.create().setHeader(Endpoint.newInstance())).setLeft(img.length).setTop(off)
					.setRight(1).setStyle(ByteData.create().setLength(chunk.length).setBytes(chunk)).setTitle("c1");
			up.setCaption("carol");
			assertEquals(Math.min(img.length, off + 200), Span.parseFrom(carol.call(up, 157, null)).getEnd());
		}
		SearchRequest heads = ((SearchRequest) SearchRequest.newInstance().setEndpoint(Endpoint.newInstance()))
				.setLimit(1).setFilters(list(sv("carol")));
		DataPair head = (DataPair) SearchResult.parseFrom(dave.call(heads, 123, null)).getResults().get(0);
		assertArrayEquals(img, head.getFirst().getSecond().getHeader());
	}

	@Test
	public void groupMembersGetTheGroupAndItsMessages() throws Exception {
		Me erin = new Me("erin"), frank = new Me("frank"), gina = new Me("gina");
		new Me("hank");
		PairRequest create = ((PairRequest) PairRequest.create().setHeader(Endpoint.newInstance())).setPayload(sv("trip"))
				.setMode(2).setItems(list(PageLink.newInstance().setTarget(sv("frank")), PageLink.newInstance().setTarget(sv("ghost"))));
		ContactBundle refused = ContactBundle.parseFrom(erin.call(create, 119, null));
		assertEquals(4, ((SessionRecord) refused.getEntries().get(1)).getVersion());
		create.setItems(list(PageLink.newInstance().setTarget(sv("frank")), PageLink.newInstance().setTarget(sv("gina"))));
		ContactBundle made = ContactBundle.parseFrom(erin.call(create, 119, null));
		assertEquals(0, made.getProfile().getIndex());
		String room = made.getTags().getValue();

		UploadVoiceRequest add = ((UploadVoiceRequest) UploadVoiceRequest.create().setBaseRequest(Endpoint.newInstance()))
				.setDeviceInfo(sv(room)).setType(1).setDataList(list(PayloadEnvelope.create().setPayload(sv("hank"))));
		UploadVoiceResponse added = UploadVoiceResponse.parseFrom(frank.call(add, 120, null));
		assertEquals(0, ((SessionRecord) added.getItems().get(0)).getVersion());
		SerializedMessage contact = SerializedMessage.parseFrom(lastItem(gina, 2));
		assertEquals(room, contact.getPrimary().getValue());
		assertEquals(4, contact.getWeight());

		KeyValueEntry text = KeyValueEntry.create().setKeyBlob(sv("frank")).setValueBlob(sv(room)).setKind(1)
				.setName("hello all").setAlias("c1");
		frank.call(((Batch2) Batch2.create().setHeader(Endpoint.newInstance())).setVersion(1).setValues(list(text)), 104, null);
		MediaRecord got = MediaRecord.parseFrom(lastItem(gina, 5));
		assertEquals(room, got.getHeader().getValue());
		assertEquals("frank:\nhello all", got.getTrailer().getValue());

		SessionRequest del = ((SessionRequest) SessionRequest.newInstance().setHeader(Endpoint.newInstance())).setLabel(room)
				.setVersion(1).setEntries(list(PageLink.newInstance().setTarget(sv("gina"))));
		assertEquals(-1, PageIndex.parseFrom(frank.call(del, 0, "/cgi-bin/micromsg-bin/delchatroommember")).getIndex().getRetCode());
		PageIndex removed = PageIndex.parseFrom(erin.call(del, 0, "/cgi-bin/micromsg-bin/delchatroommember"));
		assertEquals("gina", ((PageEntry2) removed.getPages().get(0)).getNode().getValue());
		assertEquals(3, SerializedMessage.parseFrom(lastItem(frank, 2)).getWeight());
	}

	private static ResponseEnvelope bindQQ(Me me, int qq, String pwd, int op, String imageId, String answer) throws Exception {
		SyncRequestBuilder q = SyncRequestBuilder.create();
		q.setHeader(Endpoint.newInstance());
		q.setVersion(qq).setTitle(pwd).setUrl(Md5Util.md5(pwd)).setIcon(imageId).setBody(answer).setRank(op);
		return ResponseEnvelope.parseFrom(me.call(q, 0, "/cgi-bin/micromsg-bin/bindqq"));
	}

	@Test
	public void bindingsLinkQQNumbersAndPhoneNumbersToAccounts() throws Exception {
		Me ivan = new Me("ivan"), judy = new Me("judy");
		assertEquals(0, bindQQ(ivan, 12345, "qpw", 1, "", "").getHeader().getRet());
		assertEquals(-1, bindQQ(judy, 12345, "qpw", 1, "", "").getHeader().getRet());
		assertEquals(0, bindQQ(judy, 67890, "jpw", 1, "", "").getHeader().getRet());
		assertEquals(-3, bindQQ(judy, 67890, "bad", 1, "", "").getHeader().getRet());
		assertEquals(-3, bindQQ(judy, 67890, "bad", 1, "", "").getHeader().getRet());
		ResponseEnvelope image = bindQQ(judy, 67890, "bad", 1, "", "");
		assertEquals(-6, image.getHeader().getRet());
		String code = server.commands.social.qqCaptchas.get(server.commands.find("judy"))[1];
		assertEquals(-6, bindQQ(judy, 67890, "jpw", 3, image.getName(), "XXXXX").getHeader().getRet());
		image = bindQQ(judy, 67890, "jpw", 2, "", "");
		code = server.commands.social.qqCaptchas.get(server.commands.find("judy"))[1];
		assertEquals(0, bindQQ(judy, 67890, "jpw", 3, image.getName(), code).getHeader().getRet());

		KeyedCountMessage groups = ((KeyedCountMessage) KeyedCountMessage.newBuilder().setHeader(Endpoint.newInstance()))
				.setCount(0).setLimit(-1);
		FourPartMessage list = FourPartMessage.parseFrom(ivan.call(groups, 143, null));
		assertEquals(1, list.getBody().getCode());
		groups.setLimit(1);
		UserProfile2 friend = (UserProfile2) FourPartMessage.parseFrom(ivan.call(groups, 143, null)).getFooter().getList().get(0);
		assertEquals("judy", friend.getTitle());
		assertEquals(67890, friend.getKind());

		String phone = "5550100";
		SessionInfo bind = ((SessionInfo) SessionInfo.newInstance().setEndpoint(Endpoint.newInstance())).setUserId(phone)
				.setState(1);
		assertEquals(0, SyncRequest.parseFrom(judy.call(bind, 0, "/cgi-bin/micromsg-bin/bindopmobile")).getHeader().getRet());
		bind.setState(2).setRegion(server.commands.codes.get(phone));
		assertEquals(0, SyncRequest.parseFrom(judy.call(bind, 0, "/cgi-bin/micromsg-bin/bindopmobile")).getHeader().getRet());
		Profile2 upload = ((Profile2) Profile2.create().setHeader(Endpoint.newInstance())).setName("ivan").activate(1)
				.setRecords(list(new TitleMessage().setText(Md5Util.md5(phone)), new TitleMessage().setText("5559999")))
				.setPriority(2);
		assertEquals(0, BlockListMessage.parseFrom(ivan.call(upload, 0, "/cgi-bin/micromsg-bin/uploadmcontact"))
				.getEntries().getRetCode());
		OptionalRecord get = ((OptionalRecord) OptionalRecord.newBuilder().setHeader(Endpoint.newInstance())).setId(0).setName("");
		LinkedList found = Group.parseFrom(ivan.call(get, 0, "/cgi-bin/micromsg-bin/getmfriend")).getEntries();
		assertEquals(1, found.size());
		assertEquals("judy", ((MediaItem) found.get(0)).getName());

		PackedBatch invite = ((PackedBatch) PackedBatch.create().setHeader(Endpoint.newInstance())).setVersion(1)
				.setValues(list(new Integer(12345)));
		assertEquals(0, PageIndex2.parseFrom(ivan.call(invite, 116, null)).getPage().getRetCode());
	}

	private static Descriptor devices(Me me, String user) throws Exception {
		Notice get = Notice.create();
		get.setHeader(Endpoint.newInstance());
		get.setName(user);
		ThreePartMessage r = ThreePartMessage.parseFrom(me.call(get, 302, null));
		assertEquals(0, r.getHeader().getRetCode());
		return r.getFooter().getSummary();
	}

	@Test
	public void trustedDevicesAreListedRenamedAndDeleted() throws Exception {
		Me kate = new Me("kate");
		server.commands.find("kate").phone = "5550200";
		SessionInfo trust = ((SessionInfo) SessionInfo.newInstance().setEndpoint(Endpoint.newInstance()))
				.setUserId("5550200").setState(10).setToken("phone 1");
		kate.call(trust, 0, "/cgi-bin/micromsg-bin/bindopmobile");
		trust.setState(11).setRegion(server.commands.codes.get("5550200"));
		kate.call(trust, 0, "/cgi-bin/micromsg-bin/bindopmobile");
		DeviceItem d = (DeviceItem) devices(kate, "kate").getDevices().get(0);
		assertEquals("phone 1", d.getName());

		Article2 rename = ((Article2) Article2.create().setHeader(Endpoint.newInstance())).setTitle("desk phone")
				.setAuthor(d.getId()).setDescription("s40");
		assertEquals(0, Tally.parseFrom(kate.call(rename, 0, "/cgi-bin/micromsg-bin/updatesafedevice")).getDetails().getRetCode());
		assertEquals("desk phone", ((DeviceItem) devices(kate, "kate").getDevices().get(0)).getName());
		TokenRequest del = TokenRequest.newInstance();
		del.setHeader(Endpoint.newInstance());
		del.setToken(d.getId());
		assertEquals(0, IndexedSection.parseFrom(kate.call(del, 0, "/cgi-bin/micromsg-bin/delsafedevice")).getCount());
		assertEquals(-1, IndexedSection.parseFrom(kate.call(del, 0, "/cgi-bin/micromsg-bin/delsafedevice")).getIndex().getRetCode());
		assertEquals(0, devices(kate, "kate").getDeviceCount());
	}

	@Test
	public void loginAsksForAVerifyImageAfterThreeWrongPasswords() throws Exception {
		server.commands.create("leo", "right");
		for (int i = 0; i < 3; i++)
			assertEquals(-3, login("leo", "wrong", "", "").getStringTable().getRet());
		ClassProto asked = login("leo", "right", "", "");
		assertEquals(-6, asked.getStringTable().getRet());
		assertTrue(asked.getAnnotations().getLength() > 0);

		byte[] seed = "fedcba9876543210fedcba9876543210".getBytes();
		SessionEnvelope again = ((SessionEnvelope) SessionEnvelope.newBuilder().setHeader(Endpoint.newInstance()))
				.setReceiver(sv("leo")).setContent(sv("")).setMeta(ByteData.create().setLength(seed.length).setBytes(seed))
				.setExtra(sv(asked.getNestedClasses().getValue()));
		ProfileBundle image = ProfileBundle.parseFrom(call(again, 0, 107, null, null, seed));
		assertEquals(0, image.getProfile().getRet());
		String[] captcha = server.commands.find("leo").captcha;
		assertEquals(captcha[0], image.getOwnerKey().getValue());
		assertEquals(-6, login("leo", "right", captcha[0], "????").getStringTable().getRet());
		captcha = server.commands.find("leo").captcha;
		assertEquals(0, login("leo", "right", captcha[0], captcha[1]).getStringTable().getRet());
	}

	@Test
	public void reportsAreKeptAndAnUpdateIsOfferedWhenSet() throws Exception {
		Me mia = new Me("mia");
		FlaggedStringsMessage ask = ((FlaggedStringsMessage) FlaggedStringsMessage.newBuilder().setHeader(Endpoint.newInstance()))
				.setName("s40").setNote("en");
		Dimensions strategy = (Dimensions) RepeatedItemsMessage.parseFrom(mia.call(ask, 308, null)).getItems().get(0);
		assertEquals(1, strategy.getWidth());
		ChunkHeader kv = new ChunkHeader().setId(10537).setName("verify").setStartIndex(1).setEndIndex(2).setTotal(2);
		Article report = ((Article) Article.create().setHeader(Endpoint.newInstance())).setTitle("s40").setCount(1)
				.setItems(list(kv));
		mia.call(report, 310, null);
		mia.call(report, 310, null);
		assertEquals(4, (int) server.commands.find("mia").kv.get("10537/verify"));

		SendFeedbackRequest feedback = ((SendFeedbackRequest) SendFeedbackRequest.newInstance()
				.setEndpoint(Endpoint.newInstance())).setContent("  ");
		assertEquals(-1, Batch.parseFrom(mia.call(feedback, 0, "/cgi-bin/micromsg-bin/sendfeedback")).getBody().getRetCode());
		ChannelRequest reg = ((ChannelRequest) ChannelRequest.newInstance().setEndpoint(Endpoint.newInstance())).setToken("nid1");
		assertEquals(0, PageList.parseFrom(mia.call(reg, 390, null)).getPages().getRetCode());
		StreamRequest unreg = ((StreamRequest) StreamRequest.newInstance().setEndpoint(Endpoint.newInstance())).setTitle("nid2");
		assertEquals(-1, PageList.parseFrom(mia.call(unreg, 391, null)).getPages().getRetCode());

		CountedRefMessage check = ((CountedRefMessage) CountedRefMessage.newBuilder()
				.setHeader(Endpoint.newInstance().setRatio(0))).setCount(1);
		ExtendedRecordMessage none = ExtendedRecordMessage.parseFrom(mia.call(check, 113, null));
		assertEquals(0x41000300, none.getVersion());
		assertEquals(0, none.getEntries().size());
		server.update = new String[] { "41000400", "http://127.0.0.1:18081/app.jad", "1000", "fixes" };
		ExtendedRecordMessage offer = ExtendedRecordMessage.parseFrom(mia.call(check, 113, null));
		assertEquals(0x41000400, offer.getVersion());
		assertEquals("http://127.0.0.1:18081/app.jad", ((StringValue) offer.getEntries().get(0)).getValue());
	}
}
