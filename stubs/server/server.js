// Stands in for the app's backend (not to be had): pairs callers into rooms and relays their call signalling.
'use strict';

const http = require('http');
const { Server } = require('socket.io');

const port = Number(process.env.PORT) || 3030;
const stunServer = { url: 'stun:127.0.0.1:3478', unm: '', psw: '' };

let nextUserId = 1;
let nextRoomId = 1;
// The room of the caller still waiting for a partner, if any.
let waitingRoom = null;

// POST /api/videocall/user (form fields token, device_id): the first caller waits in a new room,
// the next caller gets that room. Pairing goes by call order, not by device id.
const server = http.createServer((req, res) => {
  if (req.method !== 'POST' || req.url !== '/api/videocall/user') {
    res.writeHead(404);
    res.end();
    return;
  }
  req.resume();
  req.on('end', () => {
    let room = waitingRoom;
    if (room) {
      waitingRoom = null;
    } else {
      room = 'room' + nextRoomId++;
      waitingRoom = room;
    }
    const user = { user_id: String(nextUserId++), room_id: room, stun_server: [stunServer] };
    res.writeHead(200, { 'Content-Type': 'application/json' });
    res.end(JSON.stringify(user));
  });
});

const io = new Server(server);

function roomSize(room) {
  const members = io.sockets.adapter.rooms.get(room);
  return members ? members.size : 0;
}

// Tells the one left that its peer went, and frees a waiting room nobody is in any more.
function leave(socket, reason) {
  const room = socket.data.room;
  if (!room) {
    return;
  }
  socket.data.room = null;
  socket.to(room).emit('bye', reason);
  socket.leave(room);
  if (room === waitingRoom && roomSize(room) === 0) {
    waitingRoom = null;
  }
}

io.on('connection', (socket) => {
  socket.on('create or join', (room) => {
    const size = roomSize(room);
    if (socket.data.room || size >= 2) {
      socket.emit('status', { room, status: 'full' });
      return;
    }
    socket.join(room);
    socket.data.room = room;
    if (size === 0) {
      // A caller alone in a room whose first caller never came waits there for the next caller.
      if (waitingRoom === null) {
        waitingRoom = room;
      }
      socket.emit('status', { room, status: 'created' });
    } else {
      if (waitingRoom === room) {
        waitingRoom = null;
      }
      socket.emit('status', { room, status: 'joined' });
      socket.to(room).emit('status', { room, status: 'peer joined' });
    }
  });

  // Relayed only to the other member of the room.
  socket.on('message', (message) => {
    if (socket.data.room) {
      socket.to(socket.data.room).emit('message', message);
    }
  });

  socket.on('bye', () => leave(socket, 'bye'));
  socket.on('disconnect', () => leave(socket, 'disconnect'));
});

server.listen(port, '127.0.0.1', () => {
  console.log('server stand-in listening on http://127.0.0.1:' + port + '/');
});
