package sim;

/**
 * @brief Geometry shared by the agents' sensors and the drawing
 * 
 * Angles are in degrees. A rotation by a positive angle turns counter-clockwise in the x/y
 * plane, so an agent, whose forward is its body +x, is placed by rotating its outline by
 * -body_angle.
 */
public class SimMath
{
	/**
	 * @brief Result of a segment or beam intersection
	 * 
	 * Holds what the out-parameters of the intersection calls would receive.
	 */
	public static class LineTest
	{
		/// Position of the crossing along the first segment (the beam), 0..1 within it
		public double T = -1.0;
		/// Position of the crossing along the second segment, 0..1 within it
		public double L = -1.0;
		/// Index of the vertex that starts the crossed edge, negative when nothing is hit
		public int cross = -1;
		/// Distance from the start of the first segment to the crossing
		public double d = 0.0;
		/// Angle in degrees between the first segment and the normal of the second
		public double beta = 0.0;
	}
	
	/**
	 * @return Euclidean distance between (x1, y1) and (x2, y2)
	 */
	public static double L2measure(double x1, double y1, double x2, double y2)
	{
		// Math.hypot avoids the overflow and underflow of squaring very large or very small
		// differences.
		return Math.hypot(x2 - x1, y2 - y1);
	}
	
	/**
	 * @brief Rotates the vertices of src by angle about the origin, then moves them to (cx, cy)
	 * 
	 * Only the x and y of each vertex are written to dst, which must hold at least as many
	 * vertices as src.
	 */
	public static void rotate2D(Geometric dst, Geometric src, double cx, double cy, double angle)
	{
		// The cosine and sine are computed once, outside the loop. A positive angle turns
		// counter-clockwise, so (1, 0) rotated by 90 becomes (0, 1).
		double th = Math.toRadians(angle);
		double cs = Math.cos(th);
		double sn = Math.sin(th);
		double[][] from = src.getVertices();
		double[][] to = dst.getVertices();
		// Only src's vertex count is used, so any extra vertices in dst keep their old x and y.
		for(int i = 0; i < src.getNvertices(); i++)
		{
			double x = from[i][0];
			double y = from[i][1];
			// For example, (1, 0) rotated by -30 and moved to (2, 3) lands at (2.866, 2.5).
			to[i][0] = cx + x * cs - y * sn;
			to[i][1] = cy + x * sn + y * cs;
		}
	}
	
	/**
	 * @brief Intersects the segment (x1, y1)-(x2, y2) with the segment (x3, y3)-(x4, y4)
	 * 
	 * xi, yi, dd, beta, T and L stand for out-parameters and are not read.
	 * 
	 * @return T and L, the positions of the crossing of the two lines along each segment (both
	 * within 0..1 when the segments cross, -1 for parallel lines), d, the distance from
	 * (x1, y1) to the crossing, and beta
	 */
	public static LineTest line_to_line_seg_intersect(double x1, double y1, double x2, double y2,
			double x3, double y3, double x4, double y4,
			double xi, double yi, double dd, double beta, double T, double L)
	{
		LineTest ret = new LineTest();
		double rx = x2 - x1, ry = y2 - y1;
		double sx = x4 - x3, sy = y4 - y3;
		// den is the cross product of the two directions. It is 0 for parallel or collinear lines
		// and for a zero-length segment, and then T = L = -1, d = 0 and beta = 0 are returned.
		double den = rx * sy - ry * sx;
		if (den == 0.0)
		{
			return ret;
		}
		// T and L solve (x1, y1) + T*r = (x3, y3) + L*s. For (0,0)-(4,0) against (1,-1)-(1,3): den
		// = 16, T = 4/16 = 0.25 and L = 4/16 = 0.25.
		ret.T = ((x3 - x1) * sy - (y3 - y1) * sx) / den;
		ret.L = ((x3 - x1) * ry - (y3 - y1) * rx) / den;
		double r = Math.hypot(rx, ry);
		// d takes T's sign, so a crossing behind (x1, y1) gives a negative d. With T = 0.25 and
		// |r| = 4, d = 1.
		ret.d = ret.T * r;
		// |den|/(|r||s|) is |sin| of the angle between the segments, which is 0 for a
		// perpendicular edge. The min keeps a rounding error above 1 from making acos return NaN.
		ret.beta = Math.toDegrees(Math.acos(Math.min(1.0, Math.abs(den) / (r * Math.hypot(sx, sy)))));
		return ret;
	}
	
	/**
	 * @brief Casts the beam from (sx, sy) through (tx, ty) at the outline of obj
	 * 
	 * @return The nearest hit ahead of (sx, sy), or cross < 0 and d = 0 when nothing is hit
	 */
	public static LineTest intersect_beam_with_object(ObjectType obj, double sx, double sy,
			double tx, double ty, double xi, double yi, double dd, double beta)
	{
		// World objects are placed unrotated.
		return intersect_beam(obj.getGeometric(), obj.getX(), obj.getY(), 0.0, sx, sy, tx, ty);
	}
	
	/**
	 * @brief Casts the beam from (sx, sy) through (tx, ty) at the outline of agent
	 * 
	 * @return The nearest hit ahead of (sx, sy), or cross < 0 and d = 0 when nothing is hit
	 */
	public static LineTest intersect_beam_with_agent(Agent agent, double sx, double sy,
			double tx, double ty, double xi, double yi, double dd, double beta)
	{
		ExternalState out = agent.getOutState();
		// The outline is turned by -body_angle, as the class documentation says, so it faces where
		// the agent moves.
		return intersect_beam(out.physical_shape, out.x, out.y, -out.body_angle, sx, sy, tx, ty);
	}
	
	/**
	 * @brief Nearest crossing ahead of the beam with the outline of shape, rotated by angle and
	 * placed at (ox, oy)
	 */
	private static LineTest intersect_beam(Geometric shape, double ox, double oy, double angle,
			double sx, double sy, double tx, double ty)
	{
		int n = shape.getNvertices();
		// The placed outline goes into a fresh Geometric, so the shape's own vertices are never
		// changed.
		Geometric outline = new Geometric(n, 0, 0.0, 1.0);
		rotate2D(outline, shape, ox, oy, angle);
		double[][] v = outline.getVertices();
		LineTest nearest = new LineTest();
		for(int m = 0; m < n; m++)
		{
			// The modulo wraps the last vertex back to vertex 0, which closes the outline.
			int next = (m + 1) % n;
			LineTest hit = line_to_line_seg_intersect(sx, sy, tx, ty, v[m][0], v[m][1],
					v[next][0], v[next][1], 0, 0, 0, 0, 0, 0);
			// T has no upper bound because (tx, ty) only sets the beam's direction. T > 0 drops
			// crossings behind the start and parallel edges (T = -1), so d > 0 here. On equal d,
			// the earlier edge is kept.
			if (hit.T > 0.0 && hit.L >= 0.0 && hit.L <= 1.0 && (nearest.cross < 0 || hit.d < nearest.d))
			{
				nearest = hit;
				// line_to_line_seg_intersect leaves cross at -1, so the edge index is set here.
				nearest.cross = m;
			}
		}
		return nearest;
	}
	
	/**
	 * @return The receptor of the agent's eye 0 with the highest intensity, or -1 when none is
	 * above 0
	 */
	public static int intensity_winner_takes_all(Agent agent)
	{
		double[] intensities = agent.getInState().eyes[0].intensities;
		int winner = -1;
		// max starts at 0, so receptors at 0 or below never win. The strict > gives ties to the
		// lowest index.
		double max = 0.0;
		for(int r = 0; r < intensities.length; r++)
		{
			if (intensities[r] > max)
			{
				max = intensities[r];
				winner = r;
			}
		}
		return winner;
	}
}
