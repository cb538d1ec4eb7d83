#!/usr/bin/env bash
# Starts the stand-in device (Debian's snmpd configured by stubs/snmpd.conf) in the background
# on udp 127.0.0.1:16161 unless it already answers there, then waits until it answers.
# Every start begins from the conf: a fresh persistent directory under a temporary folder.
set -eu
here=$(cd "$(dirname "$0")" && pwd)

answers() {
  # One SNMP v2c GET of sysUpTime.0 with community "public"; true when any reply comes back.
  exec 3<>/dev/udp/127.0.0.1/16161 || return 1
  printf '\x30\x26\x02\x01\x01\x04\x06public\xa0\x19\x02\x01\x01\x02\x01\x00\x02\x01\x00\x30\x0e\x30\x0c\x06\x08\x2b\x06\x01\x02\x01\x01\x03\x00\x05\x00' >&3
  local n
  n=$(timeout 1 head -c 1 <&3 2>/dev/null | wc -c) || true
  exec 3>&-
  [ "$n" -gt 0 ]
}

if answers; then
  echo "stand-in device already answers on udp 127.0.0.1:16161"
  exit 0
fi

command -v snmpd >/dev/null || [ -x /usr/sbin/snmpd ] || { echo "snmpd is missing: apt-get install -y snmpd" >&2; exit 1; }
run=$(mktemp -d "${TMPDIR:-/tmp}/rncj-device.XXXXXX")
mkdir -p "$run/persist"
MIBS= SNMP_PERSISTENT_DIR="$run/persist" setsid /usr/sbin/snmpd -f -C -c "$here/snmpd.conf" \
  -p "$run/snmpd.pid" -Lf "$run/snmpd.log" </dev/null >/dev/null 2>&1 &

for _ in $(seq 1 50); do
  if answers; then
    echo "stand-in device answers on udp 127.0.0.1:16161 (log: $run/snmpd.log)"
    exit 0
  fi
  sleep 0.2
done
echo "stand-in device did not answer; see $run/snmpd.log" >&2
exit 1
