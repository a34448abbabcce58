pack.pck placeholder: the game data pack is not part of this project (README).
