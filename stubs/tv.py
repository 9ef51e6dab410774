#!/usr/bin/python3
# Stand-in for the TV/projector box(es) on the Wi-Fi: answers the app's UDP
# search (1000 -> 1001) and bind (1002 -> 1003) on port 2425 and logs every
# command it receives, one line each: NICK<TAB>CMD<TAB>CONTENT<TAB>FROM_IP.
# While the file given by --off exists the TVs are switched off: they take
# nothing in and answer nothing.
# Usage: tv.py --log FILE [--off FILE] NICK@IP [NICK@IP ...]
import argparse, json, os, re, select, socket

PORT = 2425
ESC = re.compile(r'\\u([0-9a-fA-F]{4})')


def decode(data):
    text = data.decode('ascii', 'replace')
    text = ESC.sub(lambda m: chr(int(m.group(1), 16)), text)
    # join UTF-16 surrogate pairs (the app escapes Java chars)
    text = text.encode('utf-16', 'surrogatepass').decode('utf-16', 'replace')
    return json.loads(text)


def encode(cmd, nick, content):
    text = json.dumps({"cmd": cmd, "nickName": nick, "content": content},
                      ensure_ascii=False, separators=(',', ':'))
    return ''.join('\\u%04x' % ord(c) for c in text).encode('ascii')


def clean(s):
    return str(s).replace('\r', ' ').replace('\n', ' ').replace('\t', ' ')


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--log', required=True)
    ap.add_argument('--off', default='/nonexistent')
    ap.add_argument('tvs', nargs='+', metavar='NICK@IP')
    args = ap.parse_args()
    tvs = [tuple(t.rsplit('@', 1)) for t in args.tvs]
    own = {ip for _, ip in tvs}
    log = open(args.log, 'a', encoding='utf-8', errors='replace')

    wild = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    wild.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    wild.setsockopt(socket.SOL_SOCKET, socket.SO_BROADCAST, 1)
    wild.bind(('', PORT))
    socks = {wild: ('*', None)}
    for nick, ip in tvs:
        s = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
        s.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
        s.bind((ip, PORT))
        socks[s] = (nick, ip)
    by_nick = {n: s for s, (n, ip) in socks.items() if ip}

    while True:
        ready, _, _ = select.select(list(socks), [], [])
        for s in ready:
            data, (src, _) = s.recvfrom(65535)
            if src in own or os.path.exists(args.off):
                continue
            nick = socks[s][0]
            try:
                msg = decode(data)
                cmd, content = msg.get('cmd'), msg.get('content', '')
            except (ValueError, AttributeError):
                cmd, content = '?', data.decode('utf-8', 'replace')
            log.write('%s\t%s\t%s\t%s\n' % (nick, cmd, clean(content), src))
            log.flush()
            try:
                if cmd == 1000 and s is wild:
                    for n, _ in tvs:
                        by_nick[n].sendto(encode(1001, n, 'tv_response_bind'), (src, PORT))
                elif cmd == 1002 and s is not wild:
                    s.sendto(encode(1003, nick, 'tv_bind_success'), (src, PORT))
            except OSError:
                pass


if __name__ == '__main__':
    main()
