// A stand-in for the game's server, which can't be had. It speaks the client's framing (a 2-byte
// length, then the op, for a reply the result byte, then the payload), keeps the accounts in memory
// and computes each answer from what the clients sent.
// Start it with: java stubs/GameServer.java [port]   (default 7700, the Server-Port of battle.jad)
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServer
{
	// the notice pages that a player reads once, after the first log-in
	static final String[][] notices = {
		{"Welcome to the", "battle server!", "Sign-ups are", "open to all."},
		{"New: raids with", "stages of", "monsters. See", "the Help pages."}};

	static class Account
	{
		String name, digits, nickname, phrase1 = "", phrase2 = "";
		int option, level = 1, wins, losses, points, exp, gold = 100, attack = 12, defence = 10, hp = 100;
		byte face, weapon;
		byte[] loadout = {3, 4, 99, 99};
		// levels of skills 3..13, 99 = not learned
		byte[] skills = {1, 1, 1, 1, 99, 99, 99, 99, 99, 99, 99};
		boolean noticesRead;

		// 1 level, 2 wins, 3 points
		int value(int category)
		{
			return category == 1 ? level : category == 2 ? wins : points;
		}
	}

	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final List<Socket> clients = new ArrayList<Socket>();
	// the battles under way
	final List<Room> rooms = new ArrayList<Room>();
	final ServerSocket server;

	public GameServer(int port) throws IOException
	{
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException
	{
		GameServer s = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 7700);
		System.out.println("game server stand-in on port " + s.server.getLocalPort());
		s.serve();
	}

	public int port()
	{
		return server.getLocalPort();
	}

	public void start()
	{
		Thread t = new Thread(this::serve);
		t.setDaemon(true);
		t.start();
	}

	void serve()
	{
		try
		{
			while (true)
			{
				final Socket socket = server.accept();
				synchronized (clients)
				{
					clients.add(socket);
				}
				Thread t = new Thread(() -> new Client(socket).run());
				t.setDaemon(true);
				t.start();
			}
		}
		catch (IOException e)
		{
		}
	}

	// stops listening and drops every client
	public void stop() throws IOException
	{
		server.close();
		synchronized (clients)
		{
			for (Socket s : clients)
				s.close();
		}
	}

	public Account account(String name)
	{
		synchronized (accounts)
		{
			return accounts.get(name);
		}
	}

	// the accounts, best first in a category
	List<Account> ranking(int category)
	{
		synchronized (accounts)
		{
			List<Account> list = new ArrayList<Account>(accounts.values());
			list.sort((a, b) -> b.value(category) - a.value(category));
			return list;
		}
	}

	int rank(Account a, int category)
	{
		return ranking(category).indexOf(a) + 1;
	}

	static String string(DataInputStream in, int len) throws IOException
	{
		byte[] b = new byte[len];
		in.readFully(b);
		int n = 0;
		while (n < len && b[n] != 0)
			n++;
		return new String(b, 0, n, "ISO-8859-1");
	}

	// one message to a client
	static class Reply
	{
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream data = new DataOutputStream(bytes);
		final DataOutputStream out;

		Reply(DataOutputStream out, int op, int result) throws IOException
		{
			this.out = out;
			data.writeShort(op);
			data.writeByte(result);
		}

		Reply b(int v) throws IOException
		{
			data.writeByte(v);
			return this;
		}

		Reply s(int v) throws IOException
		{
			data.writeShort(v);
			return this;
		}

		Reply i(int v) throws IOException
		{
			data.writeInt(v);
			return this;
		}

		Reply str(String v, int len) throws IOException
		{
			byte[] b = (v == null ? "" : v).getBytes("ISO-8859-1");
			for (int k = 0; k < len; k++)
				data.writeByte(k < b.length ? b[k] : 0);
			return this;
		}

		void send() throws IOException
		{
			synchronized (out)
			{
				out.writeShort(bytes.size());
				bytes.writeTo(out);
				out.flush();
			}
		}
	}

	class Client
	{
		final Socket socket;
		DataOutputStream out;
		Account account;

		Client(Socket socket)
		{
			this.socket = socket;
		}

		Reply reply(int op, int result) throws IOException
		{
			return new Reply(out, op, result);
		}

		void run()
		{
			try
			{
				DataInputStream in = new DataInputStream(socket.getInputStream());
				out = new DataOutputStream(socket.getOutputStream());
				while (true)
				{
					byte[] message = new byte[in.readUnsignedShort()];
					in.readFully(message);
					DataInputStream request = new DataInputStream(new ByteArrayInputStream(message));
					handle(request.readUnsignedShort(), request);
				}
			}
			catch (IOException e)
			{
			}
			finally
			{
				left();
				try
				{
					socket.close();
				}
				catch (IOException e)
				{
				}
			}
		}

		// a player who leaves a battle loses it
		void left()
		{
			if (room != null)
				room.close(false);
		}

		// answers after a short pause, as over a network: the client switches to its waiting screen just after it sends
		void handle(int op, DataInputStream in) throws IOException
		{
			pause(30);
			switch (op)
			{
			case 0x0116:
				signUp(string(in, 12), string(in, 16));
				break;
			case 0x0106:
				logIn(string(in, 12));
				break;
			case 0x0102:
				notice(in.readInt());
				break;
			case 0x0120:
				reply(0x0121, 1).i(account.option).send();
				break;
			case 0x0122:
				account.option = in.readInt();
				reply(0x0123, 1).send();
				break;
			case 0x0500:
				rename(string(in, 8));
				break;
			case 0x0502:
				account.phrase1 = string(in, 20);
				reply(0x0503, 1).send();
				break;
			case 0x0504:
				account.phrase2 = string(in, 20);
				reply(0x0505, 1).send();
				break;
			case 0x0507:
				// level, points, wins, losses, each with the player's rank
				reply(0x0508, 1).s(account.level).s(rank(account, 1)).s(account.points).s(rank(account, 3))
						.s(account.wins).s(rank(account, 2)).s(account.losses).s(rank(account, 2)).send();
				break;
			case 0x0509:
				skills();
				break;
			case 0x050B:
				for (int k = 0; k < 4; k++)
					account.loadout[k] = in.readByte();
				reply(0x050C, 1).send();
				break;
			case 0x050D:
				list(in.readByte());
				break;
			case 0x0510:
				reply(0x0511, 1).i(account.exp).i(account.gold).i(account.points).send();
				break;
			case 0x0512:
				reply(0x0513, 1).i(account.attack).i(account.exp).i(account.defence).send();
				break;
			case 0x0514:
				int category = in.readByte();
				reply(0x0515, 1).i(rank(account, category)).i(account.value(category)).send();
				break;
			default:
				battle(op, in);
				break;
			}
		}

		// a taken name: reason 0; digits that are not 4 to 12 digits: reason 1
		void signUp(String name, String digits) throws IOException
		{
			synchronized (accounts)
			{
				if (accounts.containsKey(name))
				{
					reply(0x0117, 0).b(0).send();
					return;
				}
				if (!digits.matches("[0-9]{4,12}"))
				{
					reply(0x0117, 0).b(1).send();
					return;
				}
				Account a = new Account();
				a.name = name;
				a.digits = digits;
				a.nickname = name.length() > 8 ? name.substring(0, 8) : name;
				accounts.put(name, a);
			}
			reply(0x0117, 1).send();
		}

		void logIn(String name) throws IOException
		{
			account = account(name);
			if (account == null)
			{
				reply(0x0107, -2).send();
				return;
			}
			Account a = account;
			Reply r = reply(0x0107, 1).str(a.nickname, 8).b(a.face).s(a.level).i(a.wins).i(a.losses).s(a.hp).s(0).s(0).b(a.weapon);
			// the equipped skills, learned ones first
			int n = 0;
			for (int k = 0; k < 4; k++)
				if (a.loadout[k] != 99)
				{
					r.b(a.loadout[k]);
					n++;
				}
			for (; n < 4; n++)
				r.b(99);
			r.str(a.phrase1, 20).str(a.phrase2, 20);
			// MP that each skill 3..13 costs
			for (int k = 0; k < 11; k++)
				r.b(20 + 5 * k);
			r.b(0).b(0).b(0).b(a.noticesRead ? 0 : notices.length).str("", 8).str("", 8).b(0).b(0).b(0).send();
		}

		// page is 1 for the first; the byte after the lines counts the pages still to come
		void notice(int page) throws IOException
		{
			Reply r = reply(0x0103, 1);
			for (int k = 0; k < 4; k++)
				r.str(notices[page - 1][k], 16);
			r.b(notices.length - page).send();
			if (page == notices.length)
				account.noticesRead = true;
		}

		// -15: fewer than two letters; -49: not letters, or a name kept for the staff; -6: another player has it
		void rename(String nickname) throws IOException
		{
			synchronized (accounts)
			{
				if (nickname.length() < 2)
				{
					reply(0x0501, -15).send();
					return;
				}
				if (!nickname.matches("[A-Za-z]{2,8}") || nickname.equalsIgnoreCase("admin") || nickname.equalsIgnoreCase("server"))
				{
					reply(0x0501, -49).send();
					return;
				}
				for (Account a : accounts.values())
					if (a != account && a.nickname.equals(nickname))
					{
						reply(0x0501, -6).send();
						return;
					}
				account.nickname = nickname;
			}
			reply(0x0501, 1).send();
		}

		void skills() throws IOException
		{
			int n = 0;
			for (int k = 0; k < 11; k++)
				if (account.skills[k] != 99)
					n++;
			Reply r = reply(0x050A, 1).b(n);
			for (int k = 0; k < 11; k++)
				if (account.skills[k] != 99)
					r.b(3 + k).b(account.skills[k]);
			r.send();
		}

		// code: category * 10 + 1 for the top three, + 2 for the three around the player
		void list(int code) throws IOException
		{
			int category = code / 10;
			List<Account> ranking = ranking(category);
			int first = 0;
			if (code % 10 == 2)
				first = Math.max(0, Math.min(ranking.indexOf(account) - 1, ranking.size() - 3));
			Reply r = reply(0x050E, 1).b(3);
			for (int k = first; k < first + 3; k++)
			{
				if (k < ranking.size())
					r.i(k + 1).str(ranking.get(k).nickname, 12).i(ranking.get(k).value(category));
				else
					r.i(0).str("", 12).i(0);
			}
			r.send();
		}

		Room room;

		void battle(int op, DataInputStream in) throws IOException
		{
			switch (op)
			{
			case 0x0200:
				room = new Room(this, in.readByte(), null);
				room.open(0x0201);
				break;
			case 0x0300:
				int mode = in.readByte();
				String name = string(in, 12);
				synchronized (rooms)
				{
					for (Room r : rooms)
						if (name.equals(r.name))
						{
							// -4: the battle in that room has begun
							reply(0x0301, -4).send();
							return;
						}
				}
				room = new Room(this, mode, name);
				room.open(0x0301);
				break;
			case 0x0401:
				room.ready();
				break;
			case 0x0403:
				room.turn(in.readByte(), in.readByte(), in.readUnsignedByte());
				break;
			case 0x040C:
				room.nextStage();
				break;
			case 0x040E:
				reply(0x0400, 1).send();
				break;
			}
		}
	}

	// a fighter on one of the four lanes; even lanes are the player's side, odd lanes the other
	static class Fighter
	{
		int lane, level, hp, max, mp, face, weapon;
		String name;
		boolean defending;

		Fighter(int lane, String name, int level, int hp, int face)
		{
			this.lane = lane;
			this.name = name;
			this.level = level;
			this.hp = this.max = hp;
			this.face = face;
		}
	}

	static final String[] rivals = {"Kai", "Mira", "Tor"};
	static final String[] stageNames = {"Forest", "Caves", "Dragon Lair"};

	// a battle of the player against computer fighters: mode 0 one on one, mode 1 two on two,
	// mode 2 the player and a partner against monsters over three stages, a boss in the last
	class Room
	{
		final Client client;
		final int mode;
		final String name;
		final Fighter[] lanes = new Fighter[4];
		final java.util.Random random = new java.util.Random();
		int stage = 1, score, defeated;

		Room(Client client, int mode, String name)
		{
			this.client = client;
			this.mode = mode;
			this.name = name;
			Account a = client.account;
			lanes[0] = new Fighter(0, a.nickname, a.level, a.hp, a.face);
			lanes[0].weapon = a.weapon;
			if (mode != 0)
				lanes[2] = new Fighter(2, "Ally", 1, 90, 1);
			if (mode == 2)
				monsters();
			else
			{
				lanes[1] = new Fighter(1, rivals[random.nextInt(3)], 1, 80, 2);
				if (mode == 1)
					lanes[3] = new Fighter(3, "Rex", 1, 80, 3);
			}
		}

		// monsters are faces 30 and up; the boss is face 10
		void monsters()
		{
			if (stage == stageNames.length)
				lanes[1] = new Fighter(1, "Dragon", 5, 150, 10);
			else
			{
				lanes[1] = new Fighter(1, "Slime", stage, 40 + 10 * stage, 30);
				lanes[3] = new Fighter(3, "Goblin", stage, 40 + 10 * stage, 31);
			}
		}

		// the room answer, then the others join one by one, then the battle begins
		void open(int op) throws IOException
		{
			synchronized (rooms)
			{
				rooms.add(this);
			}
			client.reply(op, 1).b(stage << 4).b(0).b(mode).b(0).send();
			join();
			// the room shows the last to join before the battle begins
			pause(400);
			if (mode == 2)
				banner();
			else
				client.reply(0x0400, 1).send();
		}

		void join() throws IOException
		{
			for (int lane = 1; lane < 4; lane++)
			{
				Fighter f = lanes[lane];
				if (f == null || (lane % 2 == 0 && stage > 1))
					continue;
				pause(400);
				client.reply(0x0202, 1).b(f.lane).str(f.name, 8).s(f.level).i(0).i(0).s(f.max).b(f.weapon).b(f.face)
						.str("Here I come", 20).str("Good game", 20).b(0).str("", 8).send();
			}
		}

		void banner() throws IOException
		{
			client.reply(0x040D, 1).str(stageNames[stage - 1], 14).b(stageNames.length).b(stage).send();
		}

		boolean wiped(int side)
		{
			for (Fighter f : lanes)
				if (f != null && f.lane % 2 == side && f.hp > 0)
					return false;
			return true;
		}

		// the client is ready for a turn: a turn, a cleared stage, or the end
		void ready() throws IOException
		{
			if (lanes[0].hp > 0 && !wiped(0) && !wiped(1))
				client.reply(0x0402, 1).send();
			else if (lanes[0].hp > 0 && !wiped(0) && mode == 2 && stage < stageNames.length)
				client.reply(0x0407, 1).b(++stage << 4).send();
			else
				end(lanes[0].hp > 0 && !wiped(0));
		}

		void nextStage() throws IOException
		{
			pause(300);
			lanes[1] = lanes[3] = null;
			monsters();
			join();
			banner();
		}

		// the record of the battle on the account
		int close(boolean won)
		{
			Account a = client.account;
			int bonus = won ? 50 : 0;
			synchronized (rooms)
			{
				rooms.remove(this);
			}
			client.room = null;
			synchronized (accounts)
			{
				if (mode != 2)
				{
					if (won)
						a.wins++;
					else
						a.losses++;
				}
				a.points += score + bonus;
				a.exp += score / 2;
			}
			return bonus;
		}

		void end(boolean won) throws IOException
		{
			Account a = client.account;
			int bonus = close(won);
			client.reply(0x0408, 1).b(won ? 1 : 0).s(score).b(mode == 2 ? stage - 1 : 0).s(bonus).s(defeated)
					.str(won && mode == 2 ? "Dragon Scale" : "NONE", 15).i(rank(a, 3)).b(0).i(0).b(0).send();
		}

		// the player's action, then each computer fighter's; every record holds the HP after it
		void turn(int target, int action, int power) throws IOException
		{
			List<int[]> records = new ArrayList<int[]>();
			for (Fighter f : lanes)
				if (f != null)
					f.defending = false;
			int[] chosen = new int[4];
			Fighter player = lanes[0];
			chosen[0] = action;
			player.defending = action == 1;
			for (int lane = 1; lane < 4; lane++)
			{
				Fighter f = lanes[lane];
				if (f == null || f.hp == 0)
					continue;
				// the boss (face 10) has sprites for its attack only
				chosen[lane] = random.nextInt(5) == 0 ? 1 : f.mp >= 25 && f.face != 10 ? 3 : 0;
				f.defending = chosen[lane] == 1;
			}
			act(player, action, target, power, records);
			for (int lane = 1; lane < 4; lane++)
			{
				Fighter f = lanes[lane];
				if (f != null && f.hp > 0 && chosen[lane] != 1)
					act(f, chosen[lane], foe(f), 20 + random.nextInt(81), records);
			}
			Reply r = client.reply(0x0404, 1);
			for (int lane = 0; lane < 4; lane++)
				r.b(chosen[lane]);
			r.b(records.size());
			for (int[] k : records)
				r.b(k[0]).b(k[1]).s(k[2]).b(k[3]).b(k[4]).b(k[5]).s(k[6]).b(k[7]).b(0).b(0);
			r.b(0).send();
		}

		// a living fighter of the other side, or -1
		int foe(Fighter f)
		{
			for (int lane = 0; lane < 4; lane++)
				if (lanes[lane] != null && lane % 2 != f.lane % 2 && lanes[lane].hp > 0)
					return lane;
			return -1;
		}

		// 0 attack (power 20..100), 1 defend, 2 charge MP, 3..8 skill attacks, 9 and 10 heal, 11..13 team buffs
		void act(Fighter f, int action, int lane, int power, List<int[]> records)
		{
			if (f.hp == 0 || action == 1 || action > 13)
				return;
			boolean friendly = action == 2 || action >= 9;
			Fighter t = lane >= 0 && lane < 4 ? lanes[lane] : null;
			if (action == 2 || action >= 11 || (action >= 9 && t == null))
				t = f;
			if (!friendly && (t == null || t.hp == 0 || t.lane % 2 == f.lane % 2))
			{
				int other = foe(f);
				if (other < 0)
					return;
				t = lanes[other];
			}
			if (action == 0)
			{
				hit(f, t, 8 + power / 5 + 2 * f.level);
				f.mp = Math.min(100, f.mp + 10);
			}
			else if (action == 2)
				f.mp = Math.min(100, f.mp + 10 + power / 4);
			else if (action <= 8)
			{
				f.mp = Math.max(0, f.mp - (20 + 5 * (action - 3)));
				hit(f, t, 20 + 5 * (action - 3) + 2 * f.level);
			}
			else if (action <= 10)
			{
				f.mp = Math.max(0, f.mp - (20 + 5 * (action - 3)));
				t.hp = Math.min(t.max, t.hp + 30);
			}
			else
				f.mp = Math.max(0, f.mp - (20 + 5 * (action - 3)));
			records.add(new int[] {f.lane, action, f.hp, f.mp, t.lane, t == f ? 0 : 1, t.hp, t.mp});
		}

		void hit(Fighter f, Fighter t, int damage)
		{
			if (t.defending)
				damage /= 2;
			damage = Math.min(damage, t.hp);
			t.hp -= damage;
			if (f.lane == 0)
			{
				score += damage;
				if (t.hp == 0)
					defeated++;
			}
		}
	}

	static void pause(int ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
		}
	}
}
