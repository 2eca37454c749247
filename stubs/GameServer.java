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

		void left()
		{
		}

		void handle(int op, DataInputStream in) throws IOException
		{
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
				Reply r = reply(0x0508, 1);
				for (int category = 1; category <= 4; category++)
				{
					int value = category == 4 ? account.losses : account.value(category);
					r.s(value).s(category == 4 ? rank(account, 2) : rank(account, category));
				}
				r.send();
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

		void battle(int op, DataInputStream in) throws IOException
		{
		}
	}
}
