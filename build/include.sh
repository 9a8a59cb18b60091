#!/usr/bin/env bash
# Adds source patterns to the compiler's <includes> in pom.xml (under a lock, as several people edit it at once).
# Usage: bash build/include.sh 'com/selderia/makeup/beans/**' ...   (--remove 'pattern' ... takes them out again)
set -euo pipefail
cd "$(dirname "$0")/.."
exec 9>/tmp/makeup-pom.lock
flock 9
if [ "${1:-}" = --remove ]; then
  shift
  for p in "$@"; do python3 - "$p" <<'PY'
import sys
p = 'pom.xml'; s = open(p).read()
open(p, 'w').write(s.replace('                        <include>%s</include>\n' % sys.argv[1], ''))
PY
  done
  exit 0
fi
for p in "$@"; do
  grep -qF "<include>$p</include>" pom.xml && continue
  python3 - "$p" <<'PY'
import sys
p = 'pom.xml'; s = open(p).read()
marker = '                    </includes>'
line = '                        <include>%s</include>\n' % sys.argv[1]
i = s.index(marker)
open(p, 'w').write(s[:i] + line + s[i:])
PY
done
