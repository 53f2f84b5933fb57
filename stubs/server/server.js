// Plain stand-in for the game's server, for tests and local tries: it is not a rebuilt server.
// One loopback HTTP server answers the client's HTTP calls (server choice, more-games list, photo
// upload, images) and carries socket.io (requests on "req" {en, data}, answers on "res" {en, data}).
// Answers are computed from the request and from what it holds in memory while it runs; all texts
// are plain English placeholders.
// Usage: node server.js [port]   (0 or none = a free port). The first stdout line is "port=NNNN".
// It exits when its stdin closes. GAME_TIME (minutes, env) sets the length of a game; default 3. The operator's
// announcements (MAINTENANCE, NEW_FEATURES, WEEK_END, env) are off unless set; see below.
'use strict';
const http = require('http');
const { Server } = require('socket.io');

const GAME_TIME = Number(process.env.GAME_TIME || 3);
const FREE_CARD_PLAY = 3;
// the magic box: stage n fills in t seconds and gives c coins and m magic (the first fills fast, so that a try sees it)
const BOX = [5, 3600, 7200, 10800, 14400].map((t, i) => ({ t, c: 100 * (i + 1), m: i + 1 }));
// the daily bonus: day n of five in a row gives m magic (t: its hours)
const DAYS = [1, 2, 3, 4, 5].map((i) => ({ m: i, t: 24 * i }));
const FEEDBACK_ID = '55e4195cdd13977fe9741464';            // the support thread's fixed id
const TEAM_SIZE = 5;                                        // members; the client takes 5 as a full team
const PNG = Buffer.from('iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==', 'base64');
const LOCATIONS = ['dashboard', 'heading', 'PopupText'];   // counted by the client but never asked for
let base = '';                                              // http://127.0.0.1:PORT/
let nextId = 1;
const newId = () => (nextId++).toString(16).padStart(24, '0');
const now = () => Date.now();
const later = (ms, f) => setTimeout(f, ms);

// ---- the operator's announcements: environment settings, each off by default (the README's start section) ----
// MAINTENANCE="in,for": maintenance begins `in` minutes after the start and lasts `for` minutes. Until it begins the
// login config carries its data, and signed-in players get Mmn a minute before; when it begins everyone gets Mmr,
// and so does each connection during it. NEW_FEATURES=1: the what's-new flag. WEEK_END=N: a week ends every N
// seconds; on the next sign-in a player in its top three (as the weekly board ranks them) wins magic and gets the
// winners, and a member of a team gets the teams' winners.
const [MAINT_IN, MAINT_FOR] = String(process.env.MAINTENANCE || '').split(',').map((n) => Number(n) * 60000);
const NEW_FEATURES = Boolean(Number(process.env.NEW_FEATURES || 0));
const WEEK_END = Number(process.env.WEEK_END || 0) * 1000, WEEK_MAGIC = [30, 20, 10];
const started = now(), maintStart = started + MAINT_IN, maintEnd = maintStart + MAINT_FOR;
const secs = (ms) => String(Math.ceil(ms / 1000));
const maintAhead = (t = now()) => ({ StartAfter: secs(maintStart - t), RemoveAfter: secs(maintEnd - t), m: 'Maintenance in ' });
const maintNow = () => ({ RemoveAfter: secs(maintEnd - now()) });
if (MAINT_FOR) {
    later(Math.max(0, MAINT_IN - 60000), () => sockets.forEach((s) => send(s, 'Mmn', maintAhead())));
    later(MAINT_IN, () => io.emit('res', { en: 'Mmr', data: maintNow() }));
}
const week = () => (WEEK_END ? Math.floor((now() - started) / WEEK_END) : 0);
function weekEnd(s, u) {
    const w = week(), seen = u.week === undefined ? w : u.week;
    u.week = w;
    const top = [...users.values()].sort((a, b) => b.wTournament - a.wTournament || b.tournament - a.tournament).slice(0, 3), rank = top.indexOf(u);
    if (seen === w || (rank < 0 && !u.teamId)) return {};
    if (rank >= 0) {
        u.magic += WEEK_MAGIC[rank];
        send(s, 'WWS', { users: top.map((o, i) => ({ _id: o._id, pp: o.pp, magic: WEEK_MAGIC[i] })) });
    }
    return { fs: 'magic', TM_screen: u.teamId ? 1 : 0 };
}

// ---- state held while running ----
const users = new Map();          // _id -> user
const sockets = new Map();        // _id -> socket
const uploads = new Map();        // file name -> bytes
const tables = new Map();         // tableId -> table
const chats = [];                 // private messages {_id, fu, tu, fun, m, cd, read}
const feedback = [];              // feedback thread {_id, fu, tu, fun, message, cd}
const teams = new Map();          // team id -> team

function makeUser(o) {
    const u = Object.assign({ _id: newId(), un: 'Player', pp: 'avatar/1.png', countryFlag: 'flags/us.png', country: 'Country',
        coin: 1000, magic: 20, tpoint: 0, xp: 0, win: 0, lose: 0, tournament: 0, wTournament: 0, det: 'android',
        lang: 'en', deck: 'images/deck/0.png', decks: ['d1'], avatars: ['a1'], autoFoundation: 'on', robot: false,
        buddies: new Set(), blocked: new Set(), notes: [], lucky: [], luckyCollected: false, cardPlays: 0, boxStage: 0, boxAt: now() + BOX[0].t * 1000,
        double: {}, questDone: 0, questsClaimed: new Set(), gifts: new Set(), tour: { 1: [] }, usTour: { 1: [] }, worldNew: 1, usLock: 1, teamId: null, invites: new Set() }, o);
    users.set(u._id, u);
    return u;
}
const robots = ['Anna', 'Ben', 'Carla', 'Dan', 'Eva', 'Finn'].map((n, i) =>
    makeUser({ un: n, pp: 'avatar/' + (i + 2) + '.png', robot: true, det: i % 2 ? 'ios' : 'android', tpoint: 50 * i, win: i, tournament: i }));
teams.set('t1', { _id: 't1', name: 'Team One', admin_id: robots[0]._id, members: [robots[0]._id, robots[1]._id], requests: [], score: 120, lastWeek: 80 });
robots[0].teamId = robots[1].teamId = 't1';

// ---- small views of the state ----
// the xp each level starts at (the second comes after two cards, so that a try sees it)
const LEVELS = [0, 20, 1000, 2000, 3000];
const level = (u) => LEVELS.filter((x) => u.xp >= x).length;
const progress = (u) => ({ user: u.xp - LEVELS[level(u) - 1], target: (LEVELS[level(u)] || u.xp) - LEVELS[level(u) - 1] });   // xp into the level, of its length
const levelImage = (u) => 'images/level/' + level(u) + '.png';
const levelName = (u) => 'Level ' + level(u);
const online = (u) => u.robot || sockets.has(u._id);
const brief = (u) => Object.assign({ _id: u._id, un: u.un, pp: u.pp, countryFlag: u.countryFlag, cc: u.countryFlag, cf: u.countryFlag, det: u.det,
    level: levelImage(u), levelName: levelName(u), tpoint: u.tpoint, online: online(u), name: u.un, id: u._id,
    result: { tournament: u.tournament, wTournament: u.wTournament, win: u.win, lose: u.lose }, friendCount: u.buddies.size },
    u.fId ? { fId: u.fId } : {});
const others = (u) => [...users.values()].filter((o) => o !== u && (o.robot || sockets.has(o._id)));
const stamp = () => new Date().toISOString();

// app versions: below LATEST an update is offered (forceDownload 1), below OLDEST it is required (2)
const LATEST = '1.0', OLDEST = '0.5';
const older = (v, than) => { const a = String(v).split('.').map(Number), b = than.split('.').map(Number);
    for (let i = 0; i < b.length; i++) if ((a[i] || 0) !== b[i]) return (a[i] || 0) < b[i]; return false; };
const update = (v) => (!v ? 0 : older(v, OLDEST) ? 2 : older(v, LATEST) ? 1 : 0);

function cud(u, v) {
    return { _id: u._id, ult: u.ult, un: u.un, pp: u.pp, coin: u.coin, magic: u.magic, countryFlag: u.countryFlag,
        level: { name: levelName(u) }, autoFoundation: u.autoFoundation, isStucked: false, langFlag: 'flags/' + u.lang + '.png',
        lang: u.lang, collectLucky: 0, isNew: u.isNew ? 1 : 0, isShared: 0, isLiked: 0, rifc: u.rifc || 0, forceDownload: update(v), fId: u.fId || '',
        video_reward_btn: false, world_new: u.worldNew, specialOfferScreen: 0, US_lock: u.usLock, time: 0, Inte_ad_watch: false,
        magic_slot: magicSlot(u), double: u.double,
        rfl: base + 'app?referrer=' + encodeURIComponent('utm_source=invite&utm_content=' + u._id), deck: u.deck, tpost: false };
}

// the day's free magic: ibc 0 until it is taken on that day, td the day of the five
const magicSlot = (u) => ({ ibc: u.taken === u.day ? 1 : 0, td: u.td, magic_day: DAYS });

function profile(u, viewer) {
    return Object.assign(brief(u), { fId: u.fId || '', levelResult: { clImage: levelImage(u), name: levelName(u) }, coin: u.coin, magic: u.magic,
        frnCnt: u.buddies.size, profile: u === viewer, isRobot: u.robot ? 1 : 0, isblock: viewer && viewer.blocked.has(u._id) ? 1 : 0,
        isRS: 0, isbuddy: viewer && viewer.buddies.has(u._id) ? 1 : 0, isFB: u.fId ? 1 : 0, f_magic: 1, deck: u.deck, country: u.country });
}

function config() {
    return { BASE_URL: base, STUCK_TIMER: 30, GAME_TIME, LOGFLAG: false, invite_friend_bonus: 5, VIDEO_REWARD: false, Offer_wall: false,
        Interstitial_AD: 0, all_found_reward_magic: 2, isShare_magic: 1, isLike_magic: 1, new_features: NEW_FEATURES,
        comimngsoon_world: 'Coming soon', android_like_btn: false, freemagic_limit: 5, SHARE_MAGIC: 1, FLAG_DAILYBONUS: true,
        FLAG_SPECIALOFFER: true, unlock_US_friend: 3, SEND_MAGIC: 1, FLAG_LUCKYDRAW: true, FB_MAGIC_NOTIFICATION: 'Free magic',
        free_card_play: FREE_CARD_PLAY, TEAM_SIZE, RABU: base + 'avatar', TM_WIN_MAGIC: [30, 20, 10], TEAM_TOURNA_POINT: [30, 20, 10, 5, 1],
        TEAM_H2H_POINT: [10, 5], TOURNAMENT_POST: 0, coinToMagic: { coin: 500, magic: 1 } };
}

// the placeholders that the client fills in a text (location and message id)
const FILLED = { 'dashboard 54': ' <x>' };
const texts = (location) => Array.from({ length: 200 }, (_, i) => ({ mid: String(i), msg: location + ' ' + i + (FILLED[location + ' ' + i] || '') }));

// ---- sending ----
function send(to, en, data, top) {
    const s = to && to._id ? sockets.get(to._id) : to;
    if (s) s.emit('res', Object.assign({ en, data }, top));
}
const coinMagic = (u) => { send(u, 'updateCoin', { coin: u.coin }); send(u, 'updateMagic', { magic: u.magic }); };
function notify(u, note) {
    if (u.robot) return;
    u.notes.push(Object.assign({ nid: newId(), date: stamp(), magic: 0 }, note));
    send(u, 'NC', counts(u));
}
const counts = (u) => { const unread = chats.filter((c) => c.tu === u._id && !c.read).length; return { cnt: unread, msg: unread, noti: u.notes.length }; };

// ---- games ----
// tutorial: the cards its steps point at - column 1 ends on the ace of K, column 0 is the ace of L,
// column 3 ends on a black 8 that goes onto column 2's red 9; the rest in order
const TUTORIAL = ['L-1', 'F-13', 'K-1', 'F-12', 'S-12', 'K-9', 'L-12', 'K-12', 'F-11', 'S-8'];
function deal(tutorial) {
    const cards = tutorial ? TUTORIAL.slice() : [];
    for (const s of ['K', 'F', 'S', 'L']) for (let v = 1; v <= 13; v++) if (!cards.includes(s + '-' + v)) cards.push(s + '-' + v);
    for (let i = cards.length - 1; i > (tutorial ? cards.length : 0); i--) { const j = Math.floor(Math.random() * (i + 1)); [cards[i], cards[j]] = [cards[j], cards[i]]; }
    // every game offers a first foundation card: an ace alone on column 0, another face down under column 6
    const swap = (at, card) => { const k = cards.indexOf(card); [cards[at], cards[k]] = [cards[k], cards[at]]; };
    if (!tutorial) { swap(0, cards.find((c) => c.endsWith('-1'))); swap(21, cards.find((c, k) => k > 0 && c.endsWith('-1'))); }
    const tableCards = [];
    let k = 0;
    for (let i = 0; i < 7; i++) { tableCards.push(cards.slice(k, k + i + 1)); k += i + 1; }
    return { tableCards, stockCards: cards.slice(k) };
}

// kind: 'h2h' (two players) or 'tour' (four players, three rounds); tour = {type, wt_c, wt_s} for the tours
function newTable(kind, players, tour) {
    const t = { id: newId(), kind, players, round: 1, out: new Set(), scores: {}, bonus: {}, cards: {}, state: 'match', gcmc: false, tour };
    players.forEach((p) => { p.tableId = t.id; });
    tables.set(t.id, t);
    return t;
}
const humans = (t) => t.players.filter((p) => !p.robot);
const active = (t) => t.players.filter((p) => !t.out.has(p._id));
const seats = (t) => active(t).concat(t.players.filter((p) => t.out.has(p._id)));   // players still in take the first seats
const seat = (t, p) => seats(t).indexOf(p);
const gcr = (t) => Object.assign({ tableId: t.id, user: active(t).map((p) => Object.assign(brief(p), { gI: seat(t, p) })), time: GAME_TIME }, t.deal);

function startRound(t) {
    if (t.state !== 'match') return;
    t.state = 'play';
    t.players.forEach((p) => { t.scores[p._id] = 0; t.bonus[p._id] = 0; t.cards[p._id] = new Set(); });
    t.deal = deal(t.tutorial);
    humans(t).forEach((h) => send(h, 'GCR', gcr(t)));
    clearTimeout(t.timer);
    t.timer = later((GAME_TIME * 60 + 5) * 1000, () => endRound(t));   // the game time after the client's 4-second count-in
}

// GCR goes out once the table is matched and the game screen has asked (GCMC), or on a timer from round 2
function maybeStart(t) { if (t.state === 'match' && t.told && t.gcmc) startRound(t); }

function group(t) {
    return seats(t).map((p, i) => Object.assign({ userId: p._id, pp: p.pp, cf: p.countryFlag, un: p.un, gI: i, score: t.scores[p._id] || 0,
        status: t.out.has(p._id) ? 'lose' : '', a_f: 0, us_t: 0 }, t.tour ? { star: 0, got_star: 'no' } : {}));
}

function score(t, u, card) {
    if (!t || t.state !== 'play' || t.cards[u._id].has(card)) return 0;
    t.cards[u._id].add(card);
    const ps = 10;
    t.scores[u._id] += ps;
    const [ds] = card.split('-');
    humans(t).filter((h) => h !== u && !t.out.has(h._id))
        .forEach((h) => send(h, 'CFC', { sc: t.scores[u._id], ds, cc: card, gI: seat(t, u) }));
    return ps;
}

function result(t, p, o, status) {
    const sd = { p: t.scores[p._id] || 0, b: t.bonus[p._id] || 0, lk: 0 };
    const osd = o ? { p: t.scores[o._id] || 0, b: t.bonus[o._id] || 0, lk: 0 } : { p: 0, b: 0, lk: 0 };
    return { status, sd, osd, score: sd.p + sd.b, oppScore: osd.p + osd.b, ud: { un: p.un, us_t: 0 }, oud: { un: o ? o.un : '' }, tableId: t.id };
}

function closeTable(t) {
    clearTimeout(t.timer);
    t.state = 'over';
    t.players.forEach((p) => { if (p.tableId === t.id) { p.tableId = null; p.closedAt = now(); } });
    tables.delete(t.id);
}

function endRound(t) {
    if (t.state !== 'play') return;
    clearTimeout(t.timer);
    const ranked = active(t).sort((a, b) => (t.scores[b._id] - t.scores[a._id]) || (b.robot - a.robot));   // ties go against the player
    if (t.kind === 'h2h') {
        const [a, b] = t.players;
        const sa = t.scores[a._id], sb = t.scores[b._id];
        t.players.forEach((p) => {
            const o = p === a ? b : a;
            const status = sa === sb ? 'draw' : (t.scores[p._id] > t.scores[o._id] ? 'win' : 'lose');
            if (status === 'win') { p.win++; p.coin += 200; } else if (status === 'lose') p.lose++; else p.coin += 100;
            p.xp += t.scores[p._id]; p.cardPlays++;
            send(p, 'winnerScreen', result(t, p, o, status));
            levelUp(p);
            send(p, 'quest_complete', questCount(p));
        });
        return closeTable(t);
    }
    const loser = ranked[ranked.length - 1];
    t.out.add(loser._id);
    t.round++;
    t.state = 'match';
    const winner = t.round > 3 ? ranked[0] : null;
    t.players.forEach((p) => {
        if (p.robot || !sockets.has(p._id)) return;
        p.xp += t.scores[p._id]; p.cardPlays++;
        if (winner) {
            const won = p === winner;
            if (won) { p.tournament++; p.wTournament++; p.coin += 500; p.tpoint += 30; if (t.tour) tourWin(p, t.tour); }
            p.coolUntil = now() + COOLDOWN;
            const r = result(t, p, ranked.find((o) => o !== p), won ? 'win' : 'lose');
            send(p, 'winnerScreen', Object.assign(r, { round: 3, result: { tournament: p.tournament, winTournament: p.wTournament, coin: p.coin, winCoin: won ? 500 : 0 } }));
            levelUp(p);
            return send(p, 'quest_complete', questCount(p));
        }
        if (p === loser) p.coolUntil = now() + COOLDOWN;
        send(p, p === loser ? 'TLS' : 'TUD', { round: t.round, group: group(t) });
        if (p === loser) levelUp(p);
    });
    if (winner || !humans(t).some((h) => !t.out.has(h._id))) return closeTable(t);
    t.told = t.gcmc = true;
    later(4000, () => maybeStart(t));
}

// at the end of a player's game or tournament, a level that its xp reached is told (updateLevel opens LevelUp)
function levelUp(p) {
    const old = p.levelTold || 1, n = level(p), next = Math.min(LEVELS.length, n + 1);
    p.levelTold = n;
    if (n > old) send(p, 'updateLevel', Object.assign(progress(p), { cLevel: levelName(p), clImage: levelImage(p), oLevel: 'Level ' + old,
        nLevel: 'Level ' + next, nlImage: 'images/level/' + next + '.png', cLevelNumber: n }));
}

function tourWin(u, tour) {
    const map = tour.type === 'US' ? u.usTour : u.tour;
    const won = map[tour.wt_c] || (map[tour.wt_c] = []);
    if (!won.includes(Number(tour.wt_s))) won.push(Number(tour.wt_s));
    const next = Number(tour.wt_c) + 1, country = countries(u, tour.type === 'US')[next - 1];
    if (won.length < CITIES.length || map[next] || !country) return;
    map[next] = [];   // the next country opens
    send(u, tour.type === 'US' ? 'UP_us_country' : 'UP_country', { new_cont: country.country, new_cf: country.c_image });
}

// after a tournament a new free one waits COOLDOWN (TLT tells the time left); one for a magic wand starts at once
const COOLDOWN = GAME_TIME * 10 * 60000;
function freeTournament(s, u, tour) {
    if (now() < (u.coolUntil || 0)) return send(s, 'TLT', { type: tour ? tour.type : 'tournament', timer: u.coolUntil - now() });
    tournament(u, tour);
}
function magicTournament(s, u, tour) {
    if (u.magic < 1) return send(s, 'magicStoreNew', { magicStoreResp: plans('magic'), offerFlag: false, userStoreResp: offer() });
    u.magic--;
    send(s, 'updateMagic', { magic: u.magic });
    tournament(u, tour);
}

// a tournament: the user and three robots; TS now, the round data shortly after, the deal when the game screen asks
function tournament(u, tour) {
    leave(u);
    const t = newTable('tour', [u].concat(robots.slice(0, 3)), tour);
    send(u, 'TS', {});
    later(1500, () => { if (t.state !== 'match') return; t.told = true; send(u, 'TUD', { round: 1, group: group(t) }); maybeStart(t); });
}

function headToHead(u, opp) {
    leave(u);
    const t = newTable('h2h', [u, opp]);
    later(1500, () => {
        if (t.state !== 'match') return;
        t.told = true;
        [u, opp].forEach((p) => { const o = p === u ? opp : u; send(p, 'UR', { compUser: brief(o), you: brief(p) }); });
        maybeStart(t);
    });
}

function leave(u) {
    const t = tables.get(u.tableId);
    if (!t) return;
    t.out.add(u._id);
    const o = t.players.find((p) => p !== u);
    if (t.kind === 'h2h' && t.state === 'play' && !o.robot) send(o, 'winnerScreen', Object.assign(result(t, o, u, 'win'), { event: 'disconnect' }));
    if (t.kind === 'h2h' || !humans(t).some((h) => !t.out.has(h._id))) closeTable(t);
    u.tableId = null;
}

// friend play: the receiver gets FPRR; a robot accepts by itself
function friendRequest(u, other) {
    if (!other) return;
    if (other.robot) return later(1000, () => friendGame(u, other));
    send(other, 'FPRR', { status: 'receiver', timer: 30000, comp: brief(u), you: brief(other) });
}
function friendGame(a, b, tutorial) {
    leave(a); leave(b);
    const t = newTable('h2h', [a, b]);
    t.tutorial = tutorial;
    t.told = t.gcmc = true;
    startRound(t);
}

// ---- tours ----
const COUNTRIES = ['Country A', 'Country B', 'Country C', 'Country D'];
const CITIES = [1, 2, 3, 4, 5];
function countries(u, us) {
    const map = us ? u.usTour : u.tour;
    return COUNTRIES.map((c, i) => ({ active: map[i + 1] ? 1 : 0, sr_no: i + 1, country: (us ? 'State ' : '') + c, c_image: 'images/country/' + (i + 1) + '.png' }));
}
function map(u, srNo, us) {
    const sr = Number(srNo) || 1, open = (us ? u.usTour : u.tour)[sr], won = open || [];
    const next = CITIES.find((no) => !won.includes(no));
    const city = CITIES.map((no) => ({ star: won.includes(no) ? 3 : 0, no, c_name: 'City ' + no, active: won.includes(no) ? 2 : (open && no === next ? 1 : 0) }));
    return { done: next ? 0 : 1, city, country: (us ? 'State ' : '') + COUNTRIES[(sr - 1) % 4], cnt_name: COUNTRIES[(sr - 1) % 4], msg: won.length * 3,
        max_star: 3 * CITIES.length, sr, active: open ? 1 : 0 };
}
// unlocking the next country with magic: what UWC/UUSC show, what UUC/UUNC take
const UNLOCK = { star_magic: 10, city_magic: 5, total: 15 };
function unlock(s, u, us) {
    const tour = us ? u.usTour : u.tour, next = COUNTRIES.findIndex((c, i) => !tour[i + 1]) + 1, ok = next > 0 && u.magic >= UNLOCK.total;
    if (ok) { u.magic -= UNLOCK.total; tour[next] = []; send(s, 'updateMagic', { magic: u.magic }); }
    send(s, us ? 'UUNC' : 'UUC', {}, { err: !ok });
}

// ---- stores and lists ----
const plans = (what) => [1, 2, 3].map((i) => ({ _id: what + i, storeType: what, PlanImage: 'images/store/' + what + i + '.png',
    coin: 1000 * i, magic: 10 * i, per: 10 * i, basePrice: (1.99 * i).toFixed(2), Price: (0.99 * i).toFixed(2), InAppIdAndroid: what + '_' + i, InAppId: what + '_' + i }));
const offer = (o) => Object.assign({ _id: 'offer1', Price: '4.99', BasePrice: 9, InAppId: 'offer_1', PlanTitle: 'Offer', storeType: 'offer',
    magic: 50, coin: 5000, extracoin: 1000, extramagic: 10, offPer: 50, offer: { day: 7, multi: 2 } }, o);
const DECKS = [1, 2, 3].map((i) => ({ _id: 'd' + i, name: 'Deck ' + i, path: 'images/deck/' + (i - 1) + '.png', coin: i === 1 ? 0 : 500 * i }));
const AVATARS = [1, 2, 3, 4].map((i) => ({ _id: 'a' + i, AvatarImage: 'avatar/' + i + '.png', AvatarPrice: i === 1 ? '0' : String(200 * i) }));
const QUESTS = [1, 2, 3].map((i) => ({ mid: i, tag: 'Won', sub_type: 'play', type: 'daily', f_name: ['Round', 'Tournament', 'Play with world'][i - 1], time: '24', coin: 100 * i, magic: i, won_total: i, c_t: 0 }));
function quests(u, type) {
    return QUESTS.map((q) => Object.assign({}, q, { type: type || q.type, won_remain: Math.max(0, q.won_total - u.win),
        claim: u.questsClaimed.has(q.mid) ? 1 : 0, b_claim: u.win >= q.won_total && !u.questsClaimed.has(q.mid) ? 1 : 0 }));   // b_claim: the claim button is on
}
const questCount = (u) => { const n = quests(u).filter((q) => q.b_claim).length; return { qcount: n, dqcount: n, lqcount: 0 }; };
const cq = (u) => ({ magic: 5, coin: 500, done: u.questDone, gi: 1, iv: u.buddies.size, tiv: 3, gp: Math.min(u.win, 5), tgp: 5 });
const LUCKY_CARD = 'K-7';
// t_p: games played towards a free card (free_card_play of them earn one); buy_card: the card on sale
const lucky = (u) => ({ deck: u.lucky, l_w_magic: 100, t_p: Math.min(u.cardPlays, FREE_CARD_PLAY),
    buy_card: [{ _id: 'card1', InAppIdAndroid: 'lucky_card', Price: 0.99 }] });
const teamOf = (u) => teams.get(u.teamId);
const joinError = (t, o) => (!t || !o || o.teamId ? 2 : (t.members.length >= TEAM_SIZE ? 1 : 0));   // 1 full, 2 gone or already in a team
const teamRow = (t) => ({ _id: t._id, name: t.name, size: t.members.length, score: t.score, lastWeek: t.lastWeek, global: t.score,
    admin_id: t.admin_id, request: t.requests, team_member: t.members });
function teamInfo(t) {
    const rank = [...teams.values()].sort((a, b) => b.score - a.score).indexOf(t) + 1;
    const member = (id) => { const m = users.get(id); return { _id: m._id, un: m.un, tpoint: m.tpoint, pp: m.pp, level: levelImage(m), magic: 10 }; };
    return { is_first_t: 0, t_id: t._id, name: t.name, score: t.score, position: rank, userInfo: t.members.map(member), admininfo: member(t.admin_id) };
}
const share = (what) => ({ image: 'images/share/' + what + '.png', caption: 'Share ' + what, description: 'Placeholder text', images: base + 'images/share/' + what + '.png', title: 'Share ' + what });
const board = (u, type) => [...users.values()].filter((o) => o.robot || o === u).sort((a, b) => b.wTournament - a.wTournament || b.tournament - a.tournament)
    .map((o, i) => Object.assign(brief(o), { rank: i + 1, tournament: o.tournament, wt: o.wTournament, magic: 10, win: o.win, type }));

// ---- request handlers: (socket, user, data) ----
const H = {
    DBText(s, u, d) {
        send(s, 'DBText', { location: d.location, text: texts(d.location) });
        if (s.data.told) return;
        s.data.told = true;
        LOCATIONS.forEach((l) => send(s, 'DBText', { location: l, text: texts(l) }));
        send(s, 'LLR', [{ cf: 'flags/en.png', lang: 'en', name: 'English' }, { cf: 'flags/de.png', lang: 'de', name: 'Deutsch' }]);
        send(s, 'config', config());
        if (MAINT_FOR && now() < maintStart) send(s, 'config', { MAINTAINANCE_DATA: maintAhead() });
        if (MAINT_FOR && now() >= maintStart && now() < maintEnd) send(s, 'Mmr', maintNow());
        send(s, 'CMR', ['Hello', 'Good luck', 'Well played', 'Thanks', 'Bye']);
    },
    GuestSignup(s, u, d) { signIn(s, [...users.values()].find((o) => o.ult === 'GUEST' && o.dids === d.dids && d.dids)
        || makeUser({ ult: 'GUEST', dids: d.dids, un: 'Guest' + nextId, lang: d.LanguageCode || 'en' }), d); },
    FBSignup(s, u, d) {
        const known = [...users.values()].find((o) => o.fId && o.fId === d.fId), referrer = users.get(d.referrer);
        if (!known && referrer) referrer.rifc = (referrer.rifc || 0) + 1;   // a sign-up through the referrer's link (rfl)
        signIn(s, known || makeUser({ ult: 'FB', fId: d.fId, un: d.name || 'Player', pp: 'avatar/1.png', det: 'android', lang: d.LanguageCode || 'en' }), d);
    },
    logout(s, u) { if (u) { leave(u); sockets.delete(u._id); } s.data.uid = null; },
    LCR(s, u, d) { if (u) u.lang = d.lang || u.lang; send(s, 'LCRR', {}); },
    GCMC(s, u) {
        send(s, 'NC', counts(u));
        const t = tables.get(u.tableId);
        if (t) { t.gcmc = true; maybeStart(t); }
    },
    RJTABLE(s, u, d) {
        const t = tables.get(d.tableId || u.tableId);
        send(s, 'RJTABLE', { code: t && t.state === 'play' && !t.out.has(u._id) ? 2 : 0 });
    },
    RCGC(s, u) { const t = tables.get(u.tableId); if (t && t.state === 'play') send(s, 'GCR', gcr(t)); },
    PR(s, u) { if (u.coin < 100) return H.coinStore(s); u.coin -= 100; send(s, 'updateCoin', { coin: u.coin }); headToHead(u, robots[nextId % robots.length]); },
    PRTutorial(s, u) { friendGame(u, robots[0], true); },
    PRC(s, u) { leave(u); },
    TPR(s, u) { freeTournament(s, u); },
    TPRMagic(s, u) { magicTournament(s, u); },
    TPR_world(s, u, d) { if (d.world_new === 0) u.worldNew = 0; freeTournament(s, u, { type: 'world', wt_c: d.wt_c, wt_s: d.wt_s }); },
    TPRMagic_world(s, u, d) { magicTournament(s, u, { type: 'world', wt_c: d.wt_c, wt_s: d.wt_s }); },
    US_TPR_world(s, u, d) { freeTournament(s, u, { type: 'US', wt_c: d.wt_c, wt_s: d.wt_s }); },
    TPRMagic_US(s, u, d) { magicTournament(s, u, { type: 'US', wt_c: d.wt_c, wt_s: d.wt_s }); },
    RFTW(s, u) { leave(u); send(s, 'RFTW', {}); },
    removeFromTournamentWaiting(s, u) { leave(u); },
    FRC(s, u, d) {
        const t = tables.get(u.tableId);
        if (!t) return now() - (u.closedAt || 0) > 60000 && send(s, 'ERROR', {}, { Message: 'table not found.!' });   // late cards of a finished game are dropped
        const ps = score(t, u, d.color + '-' + d.value);
        send(s, 'FCS', { sc: t.scores[u._id] || 0, ps });
    },
    MMC(s, u, d) {
        if (u.magic > 0) { u.magic--; H.FRC(s, u, d); }
        send(s, 'MMCR', { magic: u.magic }, { magic: u.magic });
    },
    checkEventWinner(s, u) { const t = tables.get(u.tableId); if (t) { t.players.forEach((p) => { t.bonus[p._id] = p === u ? 50 : 0; }); endRound(t); } },
    gameEndTimer(s, u, d) {
        const t = tables.get(u.tableId);
        if (!t || t.state !== 'play') return;
        if (d.result === 'lose') return leave(u);
        const time = Math.min(10000, GAME_TIME * 60000);
        humans(t).forEach((h) => send(h, 'endGameTimer', { uId: u._id, time }));
        clearTimeout(t.timer);
        t.timer = later(time, () => endRound(t));
    },
    EndGame_Win(s, u) { H.checkEventWinner(s, u); },
    cardMoving(s, u, d) { const t = tables.get(u.tableId); if (t) humans(t).filter((h) => h !== u).forEach((h) => send(h, 'cardMoving', { event: d.event })); },
    SCM(s, u, d) {
        const t = tables.get(u.tableId);
        if (t) humans(t).forEach((h) => send(h, 'SCMR', { type: d.type || 'normal', msg: d.msg || '', mid: d.mid || 0, gI: seat(t, u), uname: u.un, id: u._id }));
    },
    magnetStatus(s, u, d) { u.autoFoundation = d.flag === 'on' ? 'on' : 'off'; },
    // friends and head-to-head with a friend
    FR(s, u, d) { const o = users.get(d.rUserId); if (o) send(s, 'FRR', { comp: brief(o), you: brief(u) }); },
    FPR(s, u, d) { friendRequest(u, users.get(d.rUserId)); },
    AFPR(s, u, d) { const o = users.get(d.rUserId); if (o) friendGame(o, u); },
    CFPR(s, u, d) { const o = users.get(d.rUserId); if (o) send(o, 'CFPRR', { un: u.un, cancel: 1 }); },
    BFR(s, u, d) { const o = users.get(d.rUserId); if (o) send(o, 'BFRR', { un: u.un }); },
    RPF(s, u) { send(s, 'RPFR', { friends: [...u.buddies].map((id) => brief(users.get(id))) }); },
    HSFC(s, u) { send(s, 'OFL', { list: others(u).filter((o) => u.buddies.has(o._id)).map((o) => Object.assign(brief(o), { fId: o.fId || '' })) }); },
    WF(s, u) { send(s, 'WF', { list: others(u).map(brief) }); },
    GIF(s, u) { send(s, 'GIFR', { ifl: [] }); },
    OUL(s, u) { send(s, 'OUL', others(u).map(brief)); },
    // buddies, notifications, chat
    BI(s, u) { send(s, 'BI', [...u.buddies].map((id) => brief(users.get(id)))); },
    BUI(s, u) { send(s, 'BUI', [...u.blocked].map((id) => brief(users.get(id)))); },
    FBFI(s, u) { send(s, 'FBFI', []); },
    ABR(s, u, d) {
        const o = users.get(d.bdid);
        if (!o || o.blocked.has(u._id) || u.blocked.has(o._id)) return;   // unknown or blocked: no request
        if (o.robot) { u.buddies.add(o._id); o.buddies.add(u._id); } else notify(o, { mt: 'buddy', id: u._id, name: u.un, pp: u.pp, msg: u.un + ' wants to be your buddy' });
    },
    AB(s, u, d) { const o = users.get(d.bdid); if (o) { u.buddies.add(o._id); o.buddies.add(u._id); } },
    RBR(s, u, d) { u.notes = u.notes.filter((n) => !(n.mt === 'buddy' && n.id === d.bdid)); },
    RB(s, u, d) { const o = users.get(d.bdid); u.buddies.delete(d.bdid); if (o) o.buddies.delete(u._id); },
    BU(s, u, d) { const o = users.get(d.bdid); if (!o) return; u.blocked.add(o._id); u.buddies.delete(o._id); o.buddies.delete(u._id); },
    UBU(s, u, d) { u.blocked.delete(d.bdid); },
    DUN(s, u, d) { u.notes = u.notes.filter((n) => n.nid !== d.nid); },
    GN(s, u) { send(s, 'GN', u.notes.filter((n) => n.mt !== 'chat')); },
    GGCH(s, u) {
        const last = new Map();
        chats.filter((c) => c.tu === u._id).forEach((c) => last.set(c.fu, c));
        send(s, 'GGCH', [...last.values()].map((c) => { const o = users.get(c.fu); return { _id: o._id, id: o._id, nid: c._id, cd: c.cd, date: c.cd,
            _iv: chats.filter((x) => x.fu === o._id && x.tu === u._id && !x.read).length, m: c.m, msg: c.m, fun: o.un, name: o.un, pp: o.pp, mt: 'chat' }; }));
    },
    GCTH(s, u, d) { send(s, 'GCTH', chats.filter((c) => (c.fu === u._id && c.tu === d.fu) || (c.fu === d.fu && c.tu === u._id))); },
    PC(s, u, d) {
        const c = { _id: newId(), fu: u._id, tu: d.tu, fun: u.un, m: String(d.m || ''), cd: stamp(), read: false };
        chats.push(c);
        send(s, 'PC', c);
        const o = users.get(d.tu);
        if (o) { send(o, 'AC', c); send(o, 'NC', counts(o)); }
    },
    is_read(s, u, d) { chats.forEach((c) => { if (c.fu === d.fu && c.tu === u._id) c.read = true; }); },
    DCM(s, u, d) { for (let i = chats.length - 1; i >= 0; i--) if (chats[i].fu === d.fu && chats[i].tu === u._id) chats.splice(i, 1); },
    UAC(s, u) { send(s, 'UAC', [{ id: FEEDBACK_ID, name: 'Support', pp: 'avatar/1.png', msg_count: 0 }].concat(others(u).map((o) => ({ id: o._id, name: o.un, pp: o.pp, msg_count: chats.filter((c) => c.fu === o._id && c.tu === u._id && !c.read).length })))); },
    G_chat(s, u, d) {
        others(u).filter((o) => !o.robot && !o.blocked.has(u._id)).forEach((o) => {
            chats.push({ _id: newId(), fu: u._id, tu: o._id, fun: u.un, m: String(d.msg || ''), cd: stamp(), read: false });
            send(o, 'CC', { admin_count: 0 });
            send(o, 'NC', counts(o));
        });
        send(s, 'G_chat', { msg: String(d.msg || '') });
    },
    feedback(s, u, d) { feedback.push({ _id: newId(), fu: u._id, tu: FEEDBACK_ID, fun: u.un, message: String(d.message || ''), cd: stamp() }); send(s, 'feedbackRes', { msg: 'Thank you for your feedback' }); },
    feed_msg_list(s, u) { send(s, 'feed_msg_list', feedback.filter((f) => f.fu === u._id)); },
    send_magic(s, u, d) {
        const o = users.get(d.oid), magic = Math.min(Number(d.magic) || 1, u.magic);
        if (o && magic > 0) {
            u.magic -= magic;
            send(u, 'updateMagic', { magic: u.magic });
            notify(o, { mt: 'Free Magic', id: u._id, name: u.un, pp: u.pp, magic, msg: u.un + ' sent you magic' });
        }
        send(s, 'send_magic', { type: d.type || 'buddy' }, { type: d.type || 'buddy' });
    },
    GFM(s, u, d) { u.magic += Number(d.magic) || 0; send(s, 'updateMagic', { magic: u.magic }); },
    // profile
    userProfile(s, u, d) { const o = users.get(d.userId); if (o) send(s, 'userProfile', profile(o, u)); },
    UPIT(s, u, d) { const o = users.get(d.userId) || u; send(s, 'UPIT', profile(o, u)); },
    ULS(s, u) { send(s, 'ULSR', Object.assign(progress(u), { you: level(u), all: [1, 2, 3, 4, 5].map((i) => ({ image: 'images/level/' + i + '.png', level: i, name: 'Level ' + i, mid: i })) })); },
    editName(s, u, d) { if (d.name) u.un = String(d.name); },
    myAvatarList(s, u) { send(s, 'myAvatarListRes', AVATARS.filter((a) => u.avatars.includes(a._id))); },
    AvatarList(s) { send(s, 'AvatarListRes', AVATARS); },
    UpdateAvatar(s, u, d) {
        const a = AVATARS.find((x) => x._id === d.avatarId);
        if (a && !u.avatars.includes(a._id)) { if (u.coin < Number(a.AvatarPrice)) return H.coinStore(s); u.coin -= Number(a.AvatarPrice); u.avatars.push(a._id); coinMagic(u); }
        u.pp = d.pp || (a ? a.AvatarImage : u.pp);
        send(s, 'UpdateAvatarRes', { pp: u.pp });
    },
    myDeckList(s, u) { send(s, 'myDeckListRes', DECKS.filter((x) => u.decks.includes(x._id))); },
    deckList(s) { send(s, 'deckListRes', { avail: DECKS }); },
    updateDeck(s, u, d) {
        const x = DECKS.find((k) => k._id === d.deckId);
        if (!x) return;
        if (!u.decks.includes(x._id)) { if (u.coin < x.coin) return H.coinStore(s); u.coin -= x.coin; u.decks.push(x._id); coinMagic(u); }
        u.deck = x.path;
        send(s, 'UpdateDeckRes', { status: 'update', deck: x.path });
    },
    // rankings and shares
    LB(s, u, d) { send(s, 'LB', { type: d.type || 'global', time: 86400000, user: board(u, d.type) }); },
    HOF(s, u, d) { const b = board(u, d.type); send(s, 'HOFR', { user: b, top: b.slice(0, 5) }); },
    LWW(s, u, d) { send(s, 'LWW', { users: board(u, d.type).slice(0, 3), win: String(u.wTournament), global: String(users.size), national: String(users.size) }); },
    LBRS(s) { send(s, 'LBRSR', share('leaderboard')); },
    HOFRS(s) { send(s, 'HOFRSR', share('halloffame')); },
    WT_share(s) { send(s, 'WTSR', share('worldtour')); },
    WT_C_share(s) { send(s, 'WTCSR', share('country')); },
    WW_share(s) { send(s, 'WWSR', share('weekly')); },
    quest_share(s) { send(s, 'QRSR', share('quest')); },
    LTGS(s) { send(s, 'storyPost', share('story')); },
    SGS(s, u) { u.magic += 1; send(s, 'updateMagic', { magic: u.magic }); },
    // economy
    coinStore(s) { send(s, 'coinStore', { storeType: 'coin', plan: plans('coin') }); },
    magicStoreNew(s) { send(s, 'magicStoreNew', { magicStoreResp: plans('magic'), offerFlag: true, userStoreResp: offer() }); },
    ComboStore(s) { send(s, 'ComboStore', { storeType: 'combo', plan: offer({ _id: 'combo1', storeType: 'combo' }) }); },
    DoubleStore(s) { send(s, 'DoubleStore', { storeType: 'double', claim: 0, is_buy: 0, plan: offer({ _id: 'double1', storeType: 'double' }) }); },
    UserStore(s) { send(s, 'UserStore', { storeType: 'user', plan: [offer({ _id: 'uc1', type: 'coin' }), offer({ _id: 'um1', type: 'magic', BasePrice: '9.99' })] }); },
    storeOrder(s, u, d) {
        if (d.StoreType === 'US_Tour') { u.usLock = 0; return send(s, 'US_T_INVITE', { US_lock: 0 }); }   // the paid US tour unlock
        if (d.StoreType === 'Other_plans') { if (d.card && !u.lucky.includes(d.card)) u.lucky.push(String(d.card)); return send(s, 'LCS', lucky(u)); }
        const p = plans('coin').concat(plans('magic')).find((x) => x._id === d.PlanId) || offer();
        if (/coin/.test(d.StoreType) || p.storeType === 'coin') u.coin += p.coin; else u.magic += p.magic;
        send(s, 'magicOrderResp', { msg: 'success' });
        coinMagic(u);
    },
    CCTM(s, u, d) {
        const coin = Math.min(Number(d.coin) || 0, u.coin), magic = Math.floor(coin / 500);
        u.coin -= magic * 500; u.magic += magic;
        send(s, 'CCTMR', { b_coin: magic * 500, b_magic: magic, magic: u.magic, coin: u.coin });
        coinMagic(u);
    },
    CMH(s, u) { send(s, 'CMH', [{ status: 'plus', magic: 20, coin: 1000, mid: '1', remainCoin: u.coin, remainMagic: u.magic }]); },
    referrer_bonus(s, u) { if (u.rifc) { u.magic += config().invite_friend_bonus * u.rifc; u.rifc = 0; send(s, 'updateMagic', { magic: u.magic }); } },
    GWBB(s, u) { if (u.wbb) { u.magic += u.wbb; u.wbb = 0; send(s, 'updateMagic', { magic: u.magic }); } },
    DBI(s, u) { const m = magicSlot(u); send(s, 'DBI', { slot: m.magic_day, td: m.td, ibc: m.ibc, double: u.double }); },
    CFDM(s, u) { if (!magicSlot(u).ibc) { u.taken = u.day; u.magic += DAYS[u.td - 1].m * (u.double.multi || 1); send(s, 'updateMagic', { magic: u.magic }); } },
    GMBB(s, u) {   // ready a second early: the client's countdown ticks at once when it starts
        const ready = now() >= u.boxAt - 1000, box = BOX[u.boxStage], bonus = ready ? { c: box.c, m: box.m } : { c: 0, m: 0 };
        if (ready) { u.coin += bonus.c; u.magic += bonus.m; u.boxStage = Math.min(u.boxStage + 1, BOX.length - 1); u.boxAt = now() + BOX[u.boxStage].t * 1000; }
        send(s, 'GMBB', { bonus, coin: u.coin, magic: u.magic, time: Math.ceil((u.boxAt - now()) / 1000) });
        if (ready) coinMagic(u);
    },
    GMBS(s) { send(s, 'GMBS', { bonus: BOX.map((b) => ({ m: b.m, c: b.c })), time: BOX.map((b) => b.t) }); },
    LCS(s, u, d) {
        if (d.card && u.cardPlays >= FREE_CARD_PLAY && !u.lucky.includes(d.card)) { u.lucky.push(String(d.card)); u.cardPlays = 0; }
        send(s, 'LCS', lucky(u));
    },
    DLW(s, u) {
        const win = u.lucky.includes(LUCKY_CARD) ? [u] : [robots[0]];
        send(s, 'DLW', { win: { user: win.map(brief), win_card: LUCKY_CARD }, lucky_win_magic: 100, isc: win[0] === u && !u.luckyCollected ? 0 : 1 });
    },
    clucky(s, u) { if (u.lucky.includes(LUCKY_CARD) && !u.luckyCollected) { u.luckyCollected = true; u.magic += 100; send(s, 'updateMagic', { magic: u.magic }); } },
    AdMob_Reward(s, u) { u.magic += 1; send(s, 'updateMagic', { magic: u.magic }); },
    quest_list(s, u, d) { send(s, 'quest_list', quests(u, d.type)); },
    Challange_quest(s, u) { send(s, 'Challange_quest', quests(u, 'challenge')); },
    claim_quest_rewards(s, u, d) {
        const q = QUESTS.find((x) => x.mid === Number(d.mid));
        if (q && u.win >= q.won_total && !u.questsClaimed.has(q.mid)) { u.questsClaimed.add(q.mid); u.coin += q.coin; u.magic += q.magic; coinMagic(u); }
        send(s, 'quest_list', quests(u, d.type));
    },
    CQ(s, u) { send(s, 'CQ', cq(u)); },
    CQ_claim(s, u) { const q = cq(u); if (!u.questDone && q.gi && q.gp >= q.tgp) { u.questDone = 1; u.coin += 500; u.magic += 5; coinMagic(u); } send(s, 'CQ', cq(u)); },
    // world tour and US tour
    W_T(s, u) { send(s, 'W_T', countries(u)); },
    Get_map(s, u, d) { send(s, 'Get_map', map(u, d.sr_no)); },
    US_T(s, u) { send(s, 'US_T', countries(u, true)); },
    Get_us_map(s, u, d) { send(s, 'Get_us_map', map(u, d.sr_no, true)); },
    UWC(s) { send(s, 'UWC', UNLOCK); },
    UUC(s, u) { unlock(s, u, false); },
    UUNC(s, u) { unlock(s, u, true); },
    UUSC(s) { send(s, 'UUSC', UNLOCK); },
    RWT(s, u, d) { if (d.reset) u.tour = { 1: [] }; send(s, 'RWT', {}, { enable: true }); },
    RUST(s, u, d) { if (d.reset) u.usTour = { 1: [] }; send(s, 'RUST', {}, { enable: true }); },
    US_T_Unlock(s) { send(s, 'US_T_Unlock', { unlockRem: 0 }); },
    // teams
    TM_CONFIG(s, u) { const t = teamOf(u); send(s, 'TM_CONFIG', { userType: !t ? 'User' : (t.admin_id === u._id ? 'Admin' : 'Member'), join_btn: t ? 0 : 1, time: 604800000 }); },
    TM_CTI(s, u) { const t = teamOf(u); send(s, 'TM_CTI', t ? teamInfo(t) : { is_first_t: 1 }); },
    TM_O_INFO(s, u, d) { const t = teams.get(d.team_id); if (t) send(s, 'TM_O_INFO', teamInfo(t)); },
    TM_LB(s, u, d) { send(s, 'TM_LB', { userlist: [...teams.values()].map(teamRow), skip: Number(d.skip) || 0, type: d.type || 'c' }); },
    TM_S(s, u, d) { const q = String(d.t_name || '').toLowerCase(); send(s, 'TM_S', { t_list: [...teams.values()].filter((t) => t.name.toLowerCase().includes(q)).map(teamRow), skip: Number(d.skip) || 0 }); },
    TM_IL(s, u) { send(s, 'TM_IL', { t_list: [...u.invites].map((id) => teams.get(id)).filter(Boolean).map(teamRow), join_btn: teamOf(u) ? 0 : 1 }); },
    TM_RL(s, u) { const t = teamOf(u); send(s, 'TM_RL', { userInfo: t ? t.requests.map((id) => users.get(id)).map((m) => ({ _id: m._id, un: m.un, tpoint: m.tpoint, pp: m.pp, level: levelImage(m) })) : [] }); },
    TM_N_C(s, u) { const t = teamOf(u); send(s, 'TM_N_C', { r: t && t.admin_id === u._id ? t.requests.length : 0, i: u.invites.size, t: 0 }); },
    TM_C(s, u, d) {
        const name = String(d.name || '').trim();
        if (teamOf(u) || !name) return send(s, 'TM_C', { success: false, errorCode: 1 });
        if ([...teams.values()].some((t) => t.name === name)) return send(s, 'TM_C', { success: false, errorCode: 3 });
        const t = { _id: newId(), name, admin_id: u._id, members: [u._id], requests: [], score: 0, lastWeek: 0 };
        teams.set(t._id, t); u.teamId = t._id;
        send(s, 'TM_C', { success: true, errorCode: 0 });
    },
    TM_L(s, u) {
        const t = teamOf(u);
        if (t) { t.members = t.members.filter((id) => id !== u._id); if (!t.members.length) teams.delete(t._id); else if (t.admin_id === u._id) t.admin_id = t.members[0]; }
        u.teamId = null;
        send(s, 'TM_L', { success: !!t });
    },
    TM_SJR(s, u, d) {
        const t = teams.get(d.team_id), e = joinError(t, u);
        if (!e && !t.requests.includes(u._id)) t.requests.push(u._id);
        send(s, 'TM_SJR', { success: !e, errorCode: e });
    },
    TM_AI(s, u, d) {
        const t = teams.get(d.team_id), e = joinError(t, u);
        if (!e) { t.members.push(u._id); u.teamId = t._id; }
        u.invites.delete(d.team_id);
        send(s, 'TM_AI', { success: !e, errorCode: e });
    },
    TM_RI(s, u, d) { u.invites.delete(d.team_id); send(s, 'TM_RI', { success: true }); },
    TM_AJR(s, u, d) {
        const t = teamOf(u), o = users.get(d.opp_id), e = joinError(t, o);
        if (t) t.requests = t.requests.filter((id) => id !== d.opp_id);
        if (!e) { t.members.push(o._id); o.teamId = t._id; }
        send(s, 'TM_AJR', { success: !e, errorCode: e });
    },
    TM_RJR(s, u, d) { const t = teamOf(u); if (t) t.requests = t.requests.filter((id) => id !== d.opp_id); send(s, 'TM_RJR', { success: !!t, errorCode: t ? 0 : 1 }); },
    TM_SI(s, u, d) { const o = users.get(d.opp_id), ok = !!o && teams.has(d.team_id) && !o.blocked.has(u._id); if (ok) o.invites.add(d.team_id); send(s, 'TM_SI', { success: ok }); },
    TM_EDIT(s, u, d) {
        const t = teams.get(d.team_id), ok = !!t && !!d.name && ![...teams.values()].some((o) => o !== t && o.name === d.name);   // names are unique
        if (ok) t.name = String(d.name);
        send(s, 'TM_EDIT', { success: ok });
    },
    TM_R_M(s, u, d) { const t = teams.get(d.team_id), o = users.get(d.m_id); if (t) t.members = t.members.filter((id) => id !== d.m_id); if (o) o.teamId = null; send(s, 'TM_R_M', { success: !!t }); },
    TM_WIN(s) {
        const w = [...teams.values()].sort((a, b) => b.score - a.score);
        const row = (t) => (t ? { name: t.name, score: t.score, team_member: teamInfo(t).userInfo } : { name: '', score: 0, team_member: [] });
        send(s, 'TM_WIN', { Winner: { w1: row(w[0]), w2: row(w[1]), w3: row(w[2]) }, magic: [30, 20, 10] });
    },
    TM_SHARE(s) { send(s, 'TM_SHARE', share('team')); },
};
// requests the client sends without waiting for an answer
['firstStuck', 'goCardFoundation', 'startRobot', 'tPostStatus', 'COMPLAINT', 'IFBF', 'SIF', 'UCM', 'WWS', 'LUSS', 'LUSP', 'SHARE']
    .forEach((en) => { H[en] = () => {}; });

// a gift code (from the app's link) pays once per player; a player back on a later day gets a welcome-back reward
const gift = (u, code) => { if (u.gifts.has(code)) return { msg: 'Already Use' }; u.gifts.add(code); u.coin += 500; u.magic += 5; return { coin: 500, magic: 5 }; };
function signIn(s, u, d) {
    const old = sockets.get(u._id), day = new Date().toDateString();
    if (old && old !== s) send(old, 'rError', {}, { Message: 'You are logged in on another device.' });
    sockets.set(u._id, s);
    s.data.uid = u._id;
    if (d.giftCode) send(s, 'GPGC', gift(u, String(d.giftCode)));
    if (u.day && u.day !== day) { u.wbb = 3; send(s, 'wbb', { name: u.un, magic: u.wbb }); }
    u.isNew = !u.day;   // a newly made account's first sign-in
    if (u.day !== day) u.td = (u.td || 0) % DAYS.length + 1;   // the next day of the daily bonus
    u.day = day;
    send(s, 'CUD', Object.assign(weekEnd(s, u), cud(u, d.v)));
}

// ---- HTTP ----
function body(req, done) {
    const parts = [];
    req.on('data', (c) => parts.push(c));
    req.on('end', () => done(Buffer.concat(parts)));
}
function filePart(buf, type) {
    const m = /boundary=(?:"([^"]+)"|([^;]+))/.exec(type || '');
    if (!m) return buf;
    const start = buf.indexOf('\r\n\r\n', buf.indexOf('filename='));
    if (start < 0) return buf;
    const end = buf.indexOf('\r\n--' + (m[1] || m[2]), start);
    return buf.slice(start + 4, end < 0 ? buf.length : end);
}
const httpServer = http.createServer((req, res) => {
    const path = req.url.split('?')[0];
    const json = (o) => { res.writeHead(200, { 'Content-Type': 'application/json' }); res.end(JSON.stringify(o)); };
    if (req.method === 'POST' || req.method === 'PUT') {
        return body(req, (buf) => {
            const name = 'upload/' + newId() + '.jpg';
            uploads.set(name, filePart(buf, req.headers['content-type']));
            json({ isUploaded: true, image: name });
        });
    }
    const up = [...uploads.keys()].find((k) => path.endsWith('/' + k));
    if (up) { res.writeHead(200, { 'Content-Type': 'image/jpeg' }); return res.end(uploads.get(up)); }
    if (/\.(png|jpe?g|gif|webp)$/i.test(path)) { res.writeHead(200, { 'Content-Type': 'image/png' }); return res.end(PNG); }
    if (path.includes('moreGame')) return json({ games: [1, 2].map((i) => ({ n: 'Game ' + i, pn: 'com.example.game' + i, i: base + 'images/game/' + i + '.png' })) });
    json({ host: '127.0.0.1', port: String(httpServer.address().port), proto: 'http' });   // the server choice
});

const io = new Server(httpServer, { allowEIO3: true });
io.on('connection', (s) => {
    s.on('req', (msg) => {
        const en = msg && msg.en, d = (msg && msg.data) || {};
        const h = H[en];
        if (!h) return console.error('unanswered request ' + en);
        let u = users.get(s.data.uid);
        if (!u && !['DBText', 'GuestSignup', 'FBSignup', 'logout', 'LCR', 'AvatarList', 'deckList', 'coinStore', 'magicStoreNew'].includes(en)) {
            u = users.get(d.userId || d.uid || d.id || d.UserId);
            if (!u || u.robot) return;
            sockets.set(u._id, s);
            s.data.uid = u._id;
        }
        try { h(s, u, d); } catch (e) { console.error(en, e); }
    });
    s.on('disconnect', () => { if (s.data.uid && sockets.get(s.data.uid) === s) sockets.delete(s.data.uid); });
});

httpServer.listen(Number(process.argv[2] || 0), '127.0.0.1', () => {
    base = 'http://127.0.0.1:' + httpServer.address().port + '/';
    console.log('port=' + httpServer.address().port);
});
process.stdin.on('end', () => process.exit(0));
process.stdin.on('close', () => process.exit(0));
process.stdin.resume();
