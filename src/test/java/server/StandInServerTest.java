package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import unnamed.AbstractMessage;
import unnamed.ByteData;
import unnamed.ByteValue;
import unnamed.ChatroomItem;
import unnamed.ChatroomSyncResponse;
import unnamed.ClassProto;
import unnamed.Endpoint;
import unnamed.IntValue;
import unnamed.KeyValueEntry;
import unnamed.LinkedList;
import unnamed.MediaRecord;
import unnamed.Md5Util;
import unnamed.MmPacker;
import unnamed.Batch2;
import unnamed.Response;
import unnamed.ResponseRecord;
import unnamed.Session2;
import unnamed.StringValue;
import unnamed.SyncRecord;
import unnamed.TransferRequest;

/** The stand-in server answering packs made and read by the app's MmPacker and message classes. */
public class StandInServerTest {
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();
	private static StandInServer server;
	private static final byte[] SEED = "0123456789abcdef0123456789abcdef".getBytes();

	@BeforeClass
	public static void start() throws Exception {
		server = new StandInServer(dir.getRoot());
		System.setProperty("net.rsa.modulus", server.modulus);
		System.setProperty("net.rsa.exponent", server.exponent);
		server.commands.create("alice", "secret");
		server.commands.create("bob", "hunter2");
	}

	private static byte[] call(AbstractMessage body, int uin, int pcr, byte[] key, byte[] replyKey) throws Exception {
		byte[] pack = MmPacker.packRequest(body.toByteArray(), key, new byte[0], uin, new byte[16], (short) pcr);
		ByteValue plain = new ByteValue();
		assertTrue(MmPacker.unpackResponse(server.handle(pack, null, null), replyKey, new ByteValue(), plain,
				new IntValue()));
		return plain.data;
	}

	private static ClassProto login(String user, String password) throws Exception {
		Session2 auth = ((Session2) Session2.create().setOwner(Endpoint.newInstance()))
				.setFirst(StringValue.create().setValue(user)).setSecond(StringValue.create().setValue(Md5Util.md5(password)))
				.setName(Md5Util.md5(password)).setExtra(ByteData.create().setLength(SEED.length).setBytes(SEED));
		return ClassProto.parseFrom(call(auth, 0, 380, null, SEED));
	}

	@Test
	public void loginNeedsTheRightPassword() throws Exception {
		assertEquals(-3, login("alice", "guess").getStringTable().getRet());
		ClassProto ok = login("alice", "secret");
		assertEquals(0, ok.getStringTable().getRet());
		assertEquals("alice", ok.getClassNames().getValue());
	}

	@Test
	public void messageReachesTheOtherAccountsSync() throws Exception {
		ClassProto alice = login("alice", "secret"), bob = login("bob", "hunter2");
		byte[] aliceKey = alice.getSignature().toBytes(), bobKey = bob.getSignature().toBytes();
		LinkedList msgs = new LinkedList();
		msgs.add(KeyValueEntry.create().setKeyBlob(StringValue.create().setValue("alice"))
				.setValueBlob(StringValue.create().setValue("bob")).setKind(1).setName("hi bob").setAlias("c1"));
		Batch2 send = ((Batch2) Batch2.create().setHeader(Endpoint.newInstance())).setVersion(1).setValues(msgs);
		SyncRecord sent = (SyncRecord) Response.parseFrom(call(send, alice.getFlags(), 104, aliceKey, aliceKey))
				.getRecords().get(0);
		assertEquals(0, sent.getSequence());

		TransferRequest sync = TransferRequest.create().setVersion(7)
				.setConfig(ChatroomSyncResponse.newBuilder().setSequence(0).setItems(new LinkedList()))
				.setOptions(ByteData.create().setLength(0).setBytes(new byte[0]));
		ResponseRecord got = ResponseRecord.parseFrom(call(sync, bob.getFlags(), 138, bobKey, bobKey));
		LinkedList items = got.getHeader().getValue();
		ChatroomItem item = (ChatroomItem) items.get(items.size() - 1);
		MediaRecord msg = MediaRecord.parseFrom(item.getPayload().getData().toBytes());
		assertEquals(5, item.getSequence());
		assertEquals("alice", msg.getHeader().getValue());
		assertEquals("hi bob", msg.getTrailer().getValue());
		assertEquals(sent.getFlags(), msg.getRevision());
	}
}
