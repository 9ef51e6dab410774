#!/bin/bash
# Stand-in for the Wi-Fi between phone and TV box: makes network namespaces
# "phone" and "tv" joined by a veth pair (10.77.0.0/24), starts the TV and
# file-server stand-ins in "tv", runs COMMAND in "phone", then removes it all.
# Usage: stubs/lan.sh COMMAND [ARGS...]   (as root; exits with COMMAND's code)
set -eu

STUBS=$(cd "$(dirname "$0")" && pwd)
RUN=/tmp/projector-lan
PHONE_IP=10.77.0.1
TV1_IP=10.77.0.2
TV2_IP=10.77.0.3
TV1_NICK=客厅电视
TV2_NICK=卧室投影
SERVER_NAMES="update-server.example apk-server.example ftp.hpplay.com.cn"

[ $# -gt 0 ] || { echo "usage: $0 COMMAND [ARGS...]" >&2; exit 2; }

# one run at a time (children do not inherit the lock: 9>&-)
exec 9>/tmp/projector-lan.lock
flock 9

cleanup() {
    local f pid
    for f in "$RUN"/*.pid; do
        [ -f "$f" ] || continue
        pid=$(cat "$f")
        # only a process that is still our stand-in (its command line names RUN)
        if grep -qa -- "$RUN" "/proc/$pid/cmdline" 2>/dev/null; then
            kill "$pid" 2>/dev/null || true
            for _ in 1 2 3 4 5 6 7 8 9 10; do
                kill -0 "$pid" 2>/dev/null || break
                sleep 0.1
            done
            kill -9 "$pid" 2>/dev/null || true
        fi
        rm -f "$f"
    done
    ip netns del phone 2>/dev/null || true
    ip netns del tv 2>/dev/null || true
    rm -rf /etc/netns/phone
    rmdir /etc/netns 2>/dev/null || true
}

# what an earlier run left
cleanup
rm -rf "$RUN"
mkdir -p "$RUN"
trap cleanup EXIT
trap 'exit 130' INT
trap 'exit 143' TERM

# the network
ip netns add phone
ip netns add tv
ip link add vphone netns phone type veth peer name vtv netns tv
ip -n phone addr add $PHONE_IP/24 dev vphone
ip -n tv addr add $TV1_IP/24 dev vtv
ip -n tv addr add $TV2_IP/24 dev vtv
for ns in phone tv; do ip -n $ns link set lo up; done
ip -n phone link set vphone up
ip -n tv link set vtv up
ip -n phone route add default dev vphone

# names the code uses -> the tv address; no reachable name server
mkdir -p /etc/netns/phone
printf '127.0.0.1 localhost %s\n%s %s\n' "$(hostname)" $TV1_IP "$SERVER_NAMES" \
    > /etc/netns/phone/hosts
echo 'nameserver 127.0.0.1' > /etc/netns/phone/resolv.conf

# the stand-ins
cp -r "$STUBS/www" "$RUN/www"
: > "$RUN/tv.log"
ip netns exec tv /usr/bin/python3 "$STUBS/tv.py" --log "$RUN/tv.log" --off "$RUN/tv.off" \
    "$TV1_NICK@$TV1_IP" "$TV2_NICK@$TV2_IP" 9>&- >"$RUN/tv.out" 2>&1 &
echo $! > "$RUN/tv.pid"
ip netns exec tv /usr/bin/python3 "$STUBS/files.py" --dir "$RUN/www" \
    --host $TV1_IP --ports 80,88,888 9>&- >"$RUN/files.out" 2>&1 &
echo $! > "$RUN/files.pid"

listening() {
    local u t
    u=$(ip netns exec tv ss -Hlnu 'sport = :2425' | wc -l)
    t=$(ip netns exec tv ss -Hlnt '( sport = :80 or sport = :88 or sport = :888 )' | wc -l)
    [ "$u" -ge 3 ] && [ "$t" -ge 3 ]
}
for _ in $(seq 100); do
    listening && break
    sleep 0.1
done
listening || { echo "lan.sh: stand-ins did not start:" >&2; cat "$RUN"/*.out >&2; exit 1; }

# the command, on the phone
rc=0
ip netns exec phone env TV_LOG="$RUN/tv.log" TV_OFF="$RUN/tv.off" WWW_DIR="$RUN/www" \
    TV_NAMES="$TV1_NICK,$TV2_NICK" "$@" 9>&- || rc=$?
exit $rc
