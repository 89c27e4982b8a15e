/*
 * Runs one player action on a VideoPlayerHolder, chosen by opcode: 0 releases the player, 1
 * pauses, 2 resumes, and any other value resets the holder. RenderTask posts these tasks to the
 * holder's main-looper handler, so they run one at a time in the order they were posted.
 */
package app.glass;

import h0.B_2;

public final class PlayerTask implements Runnable {
      public final int opcode;
      public final VideoPlayerHolder owner;

      public PlayerTask(VideoPlayerHolder owner, int opcode) {
          this.opcode = opcode;
          this.owner = owner;
      }

      @Override
      public final void run() {
          switch (opcode) {
            case 0:
              {
                // release the player
                VideoPlayerHolder holder = this.owner;
                B_2 player = holder.player;
                if (player != null) {
                  player.J();
                }
                // With player and currentUrl both null, the next MediaTask builds a new player and
                // treats its url as new, so the url gets loaded into that player.
                holder.player = null;
                holder.currentUrl = null;
                return;
              }

            case 1:
              {
                // pause playback
                VideoPlayerHolder holder = this.owner;
                B_2 player = holder.player;
                if (player != null) {
                  player.N(false);
                }
                B_2 currentPlayer = holder.player;
                if (currentPlayer != null) {
                  currentPlayer.N(false);
                }
                return;
              }

            case 2:
              {
                // resume playback
                VideoPlayerHolder holder = this.owner;
                B_2 player = holder.player;
                if (player != null) {
                  player.N(true);
                }
                B_2 currentPlayer = holder.player;
                if (currentPlayer != null) {
                  currentPlayer.N(true);
                }
                return;
              }

            // RenderTask's clear-source job posts opcode 3, which lands here.
            default:
              this.owner.reset();
              return;
            }
        }
    }
