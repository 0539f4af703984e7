#!/usr/bin/env bash
# Local RabbitMQ broker for the tests (Debian rabbitmq-server, no systemd): `start` or `stop`.
# All state under target/rmq, loopback only, the port and the user of RabbitmqService.
set -euo pipefail
cd "$(dirname "$0")/.."
R=$PWD/target/rmq
export HOME=$R/home RABBITMQ_NODENAME=rabbit@localhost
export RABBITMQ_NODE_IP_ADDRESS=127.0.0.1 RABBITMQ_NODE_PORT=5655
export ERL_EPMD_ADDRESS=127.0.0.1 RABBITMQ_DIST_PORT=25655
export RABBITMQ_SERVER_ADDITIONAL_ERL_ARGS="-kernel inet_dist_use_interface {127,0,0,1}"
export RABBITMQ_MNESIA_BASE=$R/mnesia RABBITMQ_LOG_BASE=$R/log RABBITMQ_PID_FILE=$R/rabbit.pid
export RABBITMQ_ENABLED_PLUGINS_FILE=$R/enabled_plugins RABBITMQ_CONFIG_FILE=$R/rabbitmq
BIN=/usr/lib/rabbitmq/bin
case "${1:-}" in
start)
  mkdir -p "$HOME" "$RABBITMQ_MNESIA_BASE" "$RABBITMQ_LOG_BASE"
  [ -f "$RABBITMQ_ENABLED_PLUGINS_FILE" ] || echo '[].' > "$RABBITMQ_ENABLED_PLUGINS_FILE"
  if [ -f "$RABBITMQ_PID_FILE" ] && kill -0 "$(cat "$RABBITMQ_PID_FILE")" 2>/dev/null; then
    echo "rabbitmq already running"; exit 0
  fi
  $BIN/rabbitmq-server -detached
  $BIN/rabbitmqctl wait "$RABBITMQ_PID_FILE" --timeout 60 >/dev/null
  U=YOUR_RABBITMQ_USERNAME
  $BIN/rabbitmqctl list_users -q | grep -q "^$U[[:space:]]" || $BIN/rabbitmqctl add_user "$U" YOUR_RABBITMQ_PASSWORD >/dev/null
  $BIN/rabbitmqctl set_permissions -p / "$U" '.*' '.*' '.*' >/dev/null
  echo "rabbitmq up on 127.0.0.1:$RABBITMQ_NODE_PORT"
  ;;
stop)
  [ -f "$RABBITMQ_PID_FILE" ] || exit 0
  PID=$(cat "$RABBITMQ_PID_FILE")
  EPMD=$(ss -ltnp | grep '127.0.0.1:4369' | sed -E 's/.*pid=([0-9]+).*/\1/' | head -1)
  kill -TERM "$PID" 2>/dev/null || true
  while kill -0 "$PID" 2>/dev/null && [ "$(ps -o stat= -p "$PID" | cut -c1)" != Z ]; do sleep 0.1; done
  [ -z "$EPMD" ] || kill -TERM "$EPMD" 2>/dev/null || true
  rm -f "$RABBITMQ_PID_FILE"
  ;;
*) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
