/*
 * Exposes the resolution-specific assets of its base class and gathers the fourteen coin regions,
 * in order, into one array that BaseScreen hands to its falling-money layer.
 */
package garvalin;

import galmetia.resources.RAssets;
import galmetia.resources.Resolution;
import galmetia.resources.TextureRegionExt;

public final class Assets extends RAssets
{
	public final TextureRegionExt[] coins =
	{
		coin1Region,
		coin2Region,
		coin3Region,
		coin4Region,
		coin5Region,
		coin6Region,
		coin7Region,
		coin8Region,
		coin9Region,
		coin10Region,
		coin11Region,
		coin12Region,
		coin13Region,
		coin14Region
	};

	public Assets(Resolution resolution)
	{
		super(resolution);
	}
}
