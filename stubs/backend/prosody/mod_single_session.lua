-- Part of the backend stand-in (see backend/Xmpp.java): one session per account. A new login
-- closes the older sessions of the same account with the stream error <conflict/>, and the file
-- named by online_file lists the accounts that have a session. Sessions with the resource
-- "backend" are the backend's own, which delivers messages for the senders: they neither close
-- nor count.
local online_file = module:get_option_string("online_file");

local function write_online()
	local file = io.open(online_file, "w");
	for username, account in pairs(prosody.hosts[module.host].sessions) do
		for resource in pairs(account.sessions) do
			if resource ~= "backend" then
				file:write(username, "\n");
				break;
			end
		end
	end
	file:close();
end

module:hook("resource-bind", function(event)
	local session = event.session;
	local account = prosody.hosts[module.host].sessions[session.username];
	for _, other in pairs(session.resource ~= "backend" and account and account.sessions or {}) do
		if other ~= session and other.resource ~= "backend" then
			other:close("conflict");
		end
	end
	write_online();
end);

module:hook("resource-unbind", write_online);
