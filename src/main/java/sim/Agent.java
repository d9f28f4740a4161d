/*
 * Models one mobile agent in a flat 2‑D world: its position and heading, its body and sound
 * shapes, its sensors (eyes, ears, skin), its actuators and a metabolic charge. Setup goes through
 * the constructor and the add methods, which must run before the matching read or move methods,
 * since those fields start as null. Each read method scans the world's objects and then its other
 * agents and writes results into the sensor arrays. A controller then reads those arrays and sets
 * actuators, and move and moveHead apply them to the position and charge. Eating and basal
 * metabolism change the charge, and the agent leaves the world when the charge drops below zero.
 */
package sim;

public class Agent {
	/**
	 * The sensing loops compare this index with each other agent's index to skip the agent itself,
	 * so two agents sharing an index would not sense each other.
	 */
	private int index; // class-specific identification marker of this type
						// object
	private int inworld_flag; // if non-zero then the object is still inside the
							// flatworld parent
	private InternalState instate; // represents the internal state of the agent
									// as of the current time step
	private ExternalState outstate; // represents the external state of the
									// agent as of the current time step
	private Controller controller; // controller for the agent

	public Agent(int index, double x, double y, double body_angle,
			double head_radius, double mass) {
		this.index = index;
		// Starts in the world; move and basalMetabolism set this to 0 when the charge runs out,
		// and other agents' sensing loops then skip this agent.
		this.inworld_flag = 1;
		this.outstate = new ExternalState();
		
		this.outstate.x = x;
		this.outstate.y = y;
		this.outstate.body_angle = body_angle;
		this.outstate.head_radius = head_radius;
		this.outstate.head_angle = 0.0;
		
		// Shapes, skin, cargo, actuators and brain stay null until the matching add method runs,
		// so any reader that touches them needs that setup first.
		this.outstate.physical_shape = null;
		this.outstate.sound_shape = null;
		
		this.instate = new InternalState();
		this.instate.mass = mass;
		this.instate.skin = null;
		this.instate.encoders = null;
		this.instate.cargo = null;
		this.instate.bodyactuators = null;
		this.instate.headactuators = null;
		this.instate.brain = null;
		// Charge runs from 0.0 to 1.0; eating clamps it to that range, and the burn rate stays 0.0
		// until setMetabolicBurnRate is called.
		this.instate.metabolic_charge = 1.0;
		this.instate.metabolic_burn_rate = 0.0;

		// Room for two eyes and two ears; the add methods fill slots in order and refuse a third.
		this.instate.maxneyes = 2;
		this.instate.neyes = 0;
		this.instate.eyes = new VisualSensor[this.instate.maxneyes];
		this.instate.maxnears = 2;
		this.instate.nears = 0;
		this.instate.ears = new AcousticSensor[this.instate.maxnears];

		this.outstate.bounding_radius = 0.0;

		// Clears the first ten entries of the scratch arrays; itemp[0] is later used as the
		// running count of eaten objects.
		for (int i = 0; i < 10; i++) {
			this.instate.ftemp[i] = 0.0;
			this.instate.itemp[i] = 0;
		}
	}

	/**
	 * Stores the body polygon and derives a bounding radius for the cheap circle‑overlap test in
	 * readSomaSensor: first an axis‑aligned box around the vertices, then the largest distance
	 * from the box centre to any vertex. For the square (-1,-1),(1,-1),(1,1),(-1,1) the box centre
	 * is (0,0) and the radius is sqrt(2), about 1.414.
	 */
	public void addShape(Geometric shape) {
		double xc, yc, radius;
		double maxradius = 0.0;

		this.outstate.physical_shape = shape;

		// Seeding max with -1e6 and min with 1e6 lets the first vertex replace both, as long as
		// vertex coordinates lie inside that range.
		this.outstate.xmaxbody = -1e6;
		this.outstate.xminbody = 1e6;
		this.outstate.ymaxbody = -1e6;
		this.outstate.yminbody = 1e6;
		double[][] vertices = shape.getVertices();
		int i;
		for (i = 0; i < shape.getNvertices(); i++) {
			if (vertices[i][0] > this.outstate.xmaxbody)
				this.outstate.xmaxbody = vertices[i][0];
			if (vertices[i][0] < this.outstate.xminbody)
				this.outstate.xminbody = vertices[i][0];
			if (vertices[i][1] > this.outstate.ymaxbody)
				this.outstate.ymaxbody = vertices[i][1];
			if (vertices[i][1] < this.outstate.yminbody)
				this.outstate.yminbody = vertices[i][1];
		}
		xc = (this.outstate.xmaxbody + this.outstate.xminbody) * 0.5;
		yc = (this.outstate.ymaxbody + this.outstate.yminbody) * 0.5;
		for (i = 0; i < shape.getNvertices(); i++) {
			radius = SimMath.L2measure(xc, yc, vertices[i][0], vertices[i][1]);
			if (radius > maxradius)
				maxradius = radius;
		}
		this.outstate.bounding_radius = maxradius;
	}

	public void addSound(Acoustic shape) {
		this.outstate.sound_shape = shape;
	}

	/**
	 * Builds an eye with nreceptors receptors and nbands bands, all values set to initial_values
	 * and intensities to 0. receptor_locations and receptor_directions are angles in degrees and
	 * need at least nreceptors entries. When both eye slots are in use the new eye is dropped and
	 * a message printed.
	 */
	public void addVisualSensor(int nreceptors, int nbands,
			double initial_values, double[] receptor_locations,
			double[] receptor_directions) {
		VisualSensor eye = new VisualSensor(nreceptors, nbands);
		
		eye.values = new double[nreceptors][nbands];
		eye.intensities = new double[nreceptors]; // initialize brightness levels
		for (int i = 0; i < nreceptors; i++) {
			eye.intensities[i] = 0.0;
		}
		// One slot per receptor for the object it last saw; readVisualSensor fills or clears it.
		eye.seen_objects = new ObjectType[nreceptors];
		eye.receptor_locations = new double[nreceptors];
		eye.receptor_directions = new double[nreceptors];

		for (int i = 0; i < nreceptors; i++) {
			eye.receptor_locations[i] = receptor_locations[i];
			eye.receptor_directions[i] = receptor_directions[i];
			for (int j = 0; j < nbands; j++) {
				eye.values[i][j] = initial_values;
			}
		}
		if (this.instate.neyes < this.instate.maxneyes) {
			this.instate.eyes[this.instate.neyes] = eye;
			this.instate.neyes++;
		} else {
			System.out
					.println("add_visual_sensor_to_agent- ERROR max neyes exceeded, no new eye added to agent #: "
							+ this.index);
		}
	}

	/**
	 * Builds an ear whose receptor sits at the given angle on the head circle, fills every
	 * receptor and band with initial_values, and stores it in the next free ear slot. A third ear
	 * is dropped with a message.
	 */
	public void addAcousticSensor(int nreceptors, int nbands,double initial_values, double receptor_location) {
		AcousticSensor ear = new AcousticSensor(nreceptors, nbands);
		ear.setReceptorLocation(receptor_location);
		ear.setIntensity(0.0);

		for (int i = 0; i < nreceptors; i++) {
			for (int j = 0; j < nbands; j++) {
				ear.getValues()[i][j] = initial_values;
			}
		}
		if (this.instate.nears < this.instate.maxnears) {
			this.instate.ears[this.instate.nears] = ear;
			this.instate.nears++;
		} else {
			System.out
					.println("add_acoustic_sensor_to_agent- ERROR max nears exceeded, no new ear added to agent #: "
							+ this.index);
		}
	}

	public void addCargoManifest(int max) {
		this.instate.cargo = new CargoManifest(max);
	}

	/**
	 * Both actuator objects must exist before readActuators, setActuators, setForwardSpeed, move
	 * or moveHead run, as those dereference them without a null check.
	 */
	public void addActuators(double dfb, double drl, double dth, double dh) {
		this.instate.bodyactuators = new BodyActuator();
		this.instate.bodyactuators.deltaFB = dfb;
		this.instate.bodyactuators.deltaRL = drl;
		this.instate.bodyactuators.deltaTH = dth;

		this.instate.headactuators = new HeadActuator();
		this.instate.headactuators.deltaH = dh;
	}

	/**
	 * The receptor count comes from the vertex count of the given polygon, so each vertex is one
	 * touch receptor. Each vertex row is copied as five columns into a new geometry, and every
	 * band of every receptor starts at initial_values.
	 */
	public void addSomaSensor(int nbands, double initial_values,
			Geometric receptorLocations) {
		int nreceptors = receptorLocations.getNvertices();
		SomaSensor soma = new SomaSensor(nreceptors, nbands);
		soma.receptorLocations = new Geometric(nreceptors, 5, 0.0, 1.0);
		for (int i = 0; i < nreceptors; i++) {
			for (int j = 0; j < 5; j++)
				soma.receptorLocations.getVertices()[i][j] = receptorLocations.getVertices()[i][j];
			for (int b = 0; b < nbands; b++)
				soma.values[i][b] = initial_values;
		}
		this.instate.skin = soma;
	}

	public ActuatorInfo readActuators() {
		ActuatorInfo ai = new ActuatorInfo();
		ai.dfb = this.instate.bodyactuators.deltaFB;
		ai.drl = this.instate.bodyactuators.deltaRL;
		ai.dth = this.instate.bodyactuators.deltaTH;
		ai.dh = this.instate.headactuators.deltaH;
		return ai;
	}

	public double readHeadAngle() {
		return this.outstate.head_angle;
	}

	public BodyPosition readBodyPosition() {
		BodyPosition bp = new BodyPosition();
		bp.x = this.outstate.x;
		bp.y = this.outstate.y;
		bp.angle =  this.outstate.body_angle;
		return bp;
		
	}

	/**
	 * Treats the receptor polygon as the skin and tests every one of its edges against every edge
	 * of each nearby object and then each nearby other agent. A receptor counts a touch in band 0
	 * when its edge, from vertex j to j+1, crosses a body edge; the closing edge from the last
	 * vertex back to vertex 0 credits the last receptor. The return value is the total number of
	 * crossing edge pairs found, 0 when nothing touches. touched_objects[j] records the last body
	 * hit: i+1 for object i and -(i+1) for agent i, with 0 meaning no touch.
	 */
	public int readSomaSensor(FlatWorld world) {
		int j, k, m, nrec, nsvertices, novertices, nbands;
		int flag = 0;
		int collision_flag = 0;
		SomaSensor soma = this.instate.skin;
		/* get agent position */
		double sx = this.outstate.x;
		double sy = this.outstate.y;
		int[] touched_objects = soma.touched_objects;
		
		/* reset all receptor values and touched object indices */
		nrec = soma.nreceptors;
		
		nsvertices = soma.receptorLocations.getNvertices();
		// The receptor arrays and the polygon must agree in size, or the process exits.
		if (nrec != nsvertices) {
			System.err
					.println("read_soma_sensor- ERROR, nrec != nsvertices. Exiting.");
			System.exit(0);
		}
		nbands = soma.nbands;
		double values[][] = soma.values; /* local reference to simplify */
		// Values and touch marks are cleared on every call, so results describe only the current
		// step.
		for (j = 0; j < nrec; j++)
			for (k = 0; k < nbands; k++)
				values[j][k] = 0.0;
		for (j = 0; j < nrec; j++)
			touched_objects[j] = 0;

		double ox, oy, overtices[][], svertices[][], dd, beta, T, L;
		double xi = 0.0, yi = 0.0;
		SimMath.LineTest ret;
		
		int nobjects = world.getNobjects();
		// The world's scratch shape is shared with other code. flag makes the receptor polygon get
		// transformed into it at most once per call, and only when something is near enough to
		// test.
		svertices = world.getScratch_geo_shape_type().getVertices();
		for (int i1 = 0; i1 < nobjects; i1++) {
			ObjectType obj = world.getObjects().get(i1);
			if (obj.isInWorld() == 1) {
				ox = obj.getX();
				oy = obj.getY();
				if (obj.getType() > 0) {
					// Broad phase: the full edge test runs only when the centre distance is at
					// most the sum of both bounding radii. With radii 1.4 and 2.0, an object 3.0
					// away is tested and one 3.5 away is skipped.
					if (SimMath.L2measure(ox, oy, sx, sy) <= (obj.getBoundingRadius() + this.outstate.bounding_radius)) {
						// perform full pairwise surface intersection
						if (flag == 0) {
							// cartesianize local system
							if (soma.receptorLocations.getNvertices() > world.getScratch_geo_shape_type().getNvertices()) {
								System.err
										.println("read_soma_sensor- ERROR, w.scratch_geo_shape_type too small for agent: "
												+ this.index + " shape.");
								System.exit(0);
							}
							// Rotates the receptor polygon by the negated body angle, with the
							// agent position sx, sy passed as the offset, so the skin edges can be
							// compared with object edges shifted by ox, oy.
							SimMath.rotate2D(world.getScratch_geo_shape_type(), soma.receptorLocations, sx, sy, -this.outstate.body_angle);
							svertices = world.getScratch_geo_shape_type().getVertices(); /* local reference to simplify */
							flag = 1;
						}
						overtices = obj.getGeometric().getVertices();
						novertices = obj.getGeometric().getNvertices();
						// The values passed into the intersection helper are not used afterwards;
						// the result comes from the returned T and L, and both must lie in [0,1]
						// for the two segments to cross within their own lengths.
						for (T = L = dd = beta = j = 0; j < nsvertices - 1; j++) {
							for (int m1 = 0; m1 < novertices - 1; m1++) {
								ret = SimMath.line_to_line_seg_intersect(
										svertices[j][0], svertices[j][1],
										svertices[j + 1][0],
										svertices[j + 1][1],
										overtices[m1][0] + ox,
										overtices[m1][1] + oy,
										overtices[m1 + 1][0] + ox,
										overtices[m1 + 1][1] + oy, xi, yi, dd,
										beta, T, L);
								/* sensor testing follows */
								if (ret.T >= 0.0 && ret.T <= 1.0 && ret.L >= 0.0
										&& ret.L <= 1.0) {
									// Only band 0 counts touches; each crossing object edge adds
									// 1, so a receptor edge crossing two edges of one object reads
									// 2.0.
									values[j][0] += 1.0;
									// Object hits are stored shifted by one so that 0 can mean no
									// touch; eatCollidingObject undoes this shift.
									touched_objects[j] = i1 + 1;
									collision_flag++;
								}
							}
							ret = SimMath.line_to_line_seg_intersect(
									svertices[j][0], svertices[j][1],
									svertices[j + 1][0], svertices[j + 1][1],
									overtices[novertices - 1][0] + ox,
									overtices[novertices - 1][1] + oy,
									overtices[0][0] + ox, overtices[0][1] + oy,
									xi, yi, dd, beta, T, L);
							/* sensor testing follows */
							if (ret.T >= 0.0 && ret.T <= 1.0 && ret.L >= 0.0
									&& ret.L <= 1.0) {
								values[j][0] += 1.0;
								touched_objects[j] = i1 + 1;
								collision_flag++;
							}
						}
						// Closing edge of the skin, from the last vertex back to vertex 0, tested
						// against the object's edges; hits go to the last receptor.
						for (m = 0; m < novertices - 1; m++) {
							ret = SimMath.line_to_line_seg_intersect(
									svertices[nsvertices - 1][0],
									svertices[nsvertices - 1][1],
									svertices[0][0], svertices[0][1],
									overtices[m][0] + ox,
									overtices[m][1] + oy,
									overtices[m + 1][0] + ox,
									overtices[m + 1][1] + oy, xi, yi, dd, beta,
									T, L);
							/* sensor testing follows */
							if (ret.T >= 0.0 && ret.T <= 1.0 && ret.L >= 0.0
									&& ret.L <= 1.0) {
								values[nsvertices - 1][0] += 1.0;
								touched_objects[nsvertices - 1] = i1 + 1;
								collision_flag++;
							}
						}
						ret = SimMath.line_to_line_seg_intersect(
								svertices[nsvertices - 1][0],
								svertices[nsvertices - 1][1],
								svertices[0][0], svertices[0][1],
								overtices[novertices - 1][0] + ox,
								overtices[novertices - 1][1] + oy,
								overtices[0][0] + ox, overtices[0][1] + oy, xi,
								yi, dd, beta, T, L);
						/* sensor testing follows */
						if (ret.T >= 0.0 && ret.T <= 1.0 && ret.L >= 0.0
								&& ret.L <= 1.0) {
							values[nsvertices - 1][0] += 1.0;
							touched_objects[nsvertices - 1] = i1 + 1;
							collision_flag++;
						}
					} // end if L2measure<p1..
				} // end if type.>0
			} // end if inworld
		} // end for i1 nobjects

		// check all other agents, note that most of this code is a repeat of the block above
		int nagents = world.getNagents();
		for (int i1 = 0; i1 < nagents; i1++) {
			Agent agent = world.getAgents().get(i1);
			// Other agents are tested like objects, but their body polygon is transformed into a
			// second scratch shape each time, since each agent has its own heading.
			if (agent.index != this.index && agent.inworld_flag == 1) {
				ox = agent.outstate.x;
				oy = agent.outstate.y;
				if (SimMath.L2measure(ox, oy, sx, sy) <= (agent.outstate.bounding_radius + this.outstate.bounding_radius)) {
					// perform full pairwise surface intersection
					if (flag == 0) {
						// cartesianize local system
						if (soma.receptorLocations.getNvertices() > world.getScratch_geo_shape_type().getNvertices()) {
							System.err.println("read_soma_sensor- ERROR, w.scratch_geo_shape_type too small for agent: " + this.index + "  shape.\n");
							System.exit(0);
						}
						SimMath.rotate2D(world.getScratch_geo_shape_type(), soma.receptorLocations, sx, sy, -this.outstate.body_angle);
						svertices = world.getScratch_geo_shape_type().getVertices(); /* local reference to simplify */
						flag = 1;
					}
					// The second scratch shape must be at least as large as the other agent's body
					// polygon, or the process exits.
					if (agent.outstate.physical_shape.getNvertices() > world
							.getScratch_geo_shape_type2().getNvertices()) {
						System.err
								.println("read_soma_sensor- ERROR, w.scratch_geo_shape_type2 too small for agent: "
										+ agent.getIndex() + " shape.\n");
						System.exit(0);
					}
					// only need to transform about the other agent's pivot point
					SimMath.rotate2D(world.getScratch_geo_shape_type2(),
							agent.outstate.physical_shape, 0.0, 0.0,
							-agent.outstate.body_angle);

					overtices = world.getScratch_geo_shape_type2().getVertices();
					novertices = agent.outstate.physical_shape.getNvertices();
					for (dd = beta = T = L = j = 0; j < nsvertices - 1; j++) {
						for (int m1 = 0; m1 < novertices - 1; m1++) {
							ret = SimMath.line_to_line_seg_intersect(
									svertices[j][0], svertices[j][1],
									svertices[j + 1][0], svertices[j + 1][1],
									overtices[m1][0] + ox,
									overtices[m1][1] + oy,
									overtices[m1 + 1][0] + ox,
									overtices[m1 + 1][1] + oy, xi, yi, dd, beta,
									T, L);
							/* sensor testing follows */
							if (ret.T >= 0.0 && ret.T <= 1.0 && ret.L >= 0.0
									&& ret.L <= 1.0) {
								values[j][0] += 1.0;
								// Agent hits are stored as negative indices, so callers can tell
								// them apart from objects and eatCollidingObject ignores them.
								touched_objects[j] = -(i1 + 1);
								collision_flag++;
							}
						}
						ret = SimMath.line_to_line_seg_intersect(
								svertices[j][0], svertices[j][1],
								svertices[j + 1][0], svertices[j + 1][1],
								overtices[novertices - 1][0] + ox,
								overtices[novertices - 1][1] + oy,
								overtices[0][0] + ox, overtices[0][1] + oy, xi,
								yi, dd, beta, T, L);
						/* sensor testing follows */
						if (ret.T >= 0.0 && ret.T <= 1.0 && ret.L >= 0.0
								&& ret.L <= 1.0) {
							values[j][0] += 1.0;
							touched_objects[j] = -(i1 + 1);
							collision_flag++;
						}
					}
					for (int m1 = 0; m1 < novertices - 1; m1++) {
						ret = SimMath.line_to_line_seg_intersect(
								svertices[nsvertices - 1][0],
								svertices[nsvertices - 1][1], svertices[0][0],
								svertices[0][1], overtices[m1][0] + ox,
								overtices[m1][1] + oy,
								overtices[m1 + 1][0] + ox,
								overtices[m1 + 1][1] + oy, xi, yi, dd, beta, T, L);
						/* sensor testing follows */
						if (ret.T >= 0.0 && ret.T <= 1.0 && ret.L >= 0.0
								&& ret.L <= 1.0) {
							values[nsvertices - 1][0] += 1.0;
							touched_objects[nsvertices - 1] = -(i1 + 1);
							collision_flag++;
						}
					}
					ret = SimMath.line_to_line_seg_intersect(
							svertices[nsvertices - 1][0],
							svertices[nsvertices - 1][1], svertices[0][0],
							svertices[0][1], overtices[novertices - 1][0] + ox,
							overtices[novertices - 1][1] + oy,
							overtices[0][0] + ox, overtices[0][1] + oy, xi, yi,
							dd, beta, T, L);
					/* sensor testing follows */
					if (ret.T >= 0.0 && ret.T <= 1.0 && ret.L >= 0.0
							&& ret.L <= 1.0) {
						values[nsvertices - 1][0] += 1.0;
						touched_objects[nsvertices - 1] = -(i1 + 1);
						collision_flag++;
					}
				} // end if L2measure<p1..
			} // end if index !=
		} // end for i1 nagents
		return collision_flag;
	} // end read_soma_sensor

	/**
	 * For each ear, sums the sound spectra of in‑world objects and other agents that carry a sound
	 * shape, scaled by distance, into the ear's values. The ear sits on the head circle of radius
	 * head_radius at angle body_angle + head_angle + receptor location, in degrees. The intensity
	 * is built from the squared values and ends as a base‑10 logarithm.
	 */
	public void readAcousticSensor(FlatWorld world) {
		int ne, j, k, nrec, nbands;
		double attenuation, dro, sx, sy, mx, my, rt, rr, ox, oy;
		AcousticSensor ear;
		double deg2rad = 0.01745329251994;
		int nobjects = world.getNobjects();
		/* get agent parameters */
		mx = this.outstate.x;
		my = this.outstate.y;
		rt = this.outstate.body_angle + this.outstate.head_angle;
		rr = this.outstate.head_radius;
		
		for (ne = 0; ne < this.instate.nears; ne++) {
			ear = this.instate.ears[ne];
			nrec = ear.getNreceptors();
			nbands = ear.getNbands();
			
			// get values of the acoustic array, attenuation and intensities
			double[][] values = ear.getValues();
			// Intensity and values are reset per ear, so each reading covers the current positions
			// only.
			ear.setIntensity(0);
			
			// clear <values> array first, j is receptor, k is frequency
			for (j = 0; j < nrec; j++)
				for (k = 0; k < nbands; k++)
					values[j][k] = 0;

			// object loop
			for (int i1 = 0; i1 < nobjects; i1++) {
				ObjectType obj = world.getObjects().get(i1);
				if (obj.isInWorld() == 1 && obj.getType() > 0
						&& obj.getAcoustic() != null) {
					// get object position and spectrum
					ox = obj.getX();
					oy = obj.getY();
					// offset receptor angle.
					double st = rt + ear.getReceptorLocation();
					// The y offset is subtracted, so positive angles turn toward smaller y;
					// readVisualSensor and move use the same convention.
					sx = mx + Math.cos(st * deg2rad) * rr;
					sy = my - Math.sin(st * deg2rad) * rr;
					dro = SimMath.L2measure(ox, oy, sx, sy);
					// Objects fade with the square of distance: at distance 4 the factor is 1/16.
					// Inside distance 1 the factor is held at 1 so it cannot exceed the unscaled
					// spectrum.
					if (dro >= 1)
						attenuation = 1.0 / (dro * dro);
					else
						attenuation = 1.0;
					for (j = 0; j < nrec; j++) {
						for (k = 0; k < nbands; k++) {
							// add intensities for each frequency band of each
							// receptor of each object
							values[j][k] += obj.getAcoustic().getSpectrum()[j][k]
									* attenuation;
							// add to total intensity
							ear.setIntensity(ear.getIntensity() + values[j][k]
									* values[j][k]);
						}
					}
				}
			}// end objects


			//other agents decibel level loop, note that this is copy of the above block
			for (int i1 = 0; i1 < world.getNagents(); i1++) {
				Agent agent = world.getAgents().get(i1);
				if (agent.index != this.index && agent.isInWorld() == 1)
					if (agent.outstate.sound_shape != null) {
						ox = agent.outstate.x;
						oy = agent.outstate.y;
						double st = rt + ear.getReceptorLocation();
						sx = mx + Math.cos(st * deg2rad) * rr;
						sy = my - Math.sin(st * deg2rad) * rr;
						dro = SimMath.L2measure(ox, oy, sx, sy);
						if (dro > 0.0) {
							// Agents fade with 1/distance instead: at distance 4 the factor is
							// 0.25, and at distance 0 it is 1.
							attenuation = 1.0 / dro;
						} else
							attenuation = 1.0;
						for (j = 0; j < nrec; j++)
							for (k = 0; k < nbands; k++) {
								values[j][k] += agent.outstate.sound_shape
										.getSpectrum()[j][k] * attenuation;
								ear.setIntensity(ear.getIntensity() + values[j][k]
										* values[j][k]);
							}
					} // end if != index
			} // end agent loop
			
			// Log is taken only for a non‑zero total, so a silent ear keeps intensity 0 rather
			// than negative infinity.
			if (ear.getIntensity() != 0.0) {
				ear.setIntensity(Math.log10(ear.getIntensity()));
			}
		} // end for ne nears
	}

	/**
	 * For each eye receptor, casts a beam from the receptor's spot on the head circle and keeps
	 * the colour of the nearest object or agent edge it hits within 50 units. Band values are read
	 * from the hit vertex's columns 2 onward, so vertex rows hold x, y and then the colour bands.
	 * The receptor intensity is the Euclidean norm of its band values.
	 */
	public void readVisualSensor(FlatWorld world) {
		int i, j, k, ne, nrec, nbands;
		double rt, rr, mx, my, sx, sy, st, ox, oy, tx, ty,
					dd, dmax,beta, dro,
					dmin, angle, angle_effect, visual_sensor_threshold,
					deg2rad, pi = 3.1415926;
		
		double xi = 0, yi = 0;
		double[] loc, dir;
		dmax = 50.0;
		visual_sensor_threshold = 0.0;
		deg2rad = 0.01745329251994;
		int nobjects = world.getNobjects();
		VisualSensor[] eyes = this.instate.eyes;
		int neyes = this.instate.neyes;
		double ovalues[][];
		mx = this.outstate.x;
		my = this.outstate.y;
		rt = this.outstate.body_angle + this.outstate.head_angle;
		rr = this.outstate.head_radius;
		
		for (ne = 0; ne < neyes; ne++) {
			VisualSensor eye = eyes[ne];
			nrec = eye.nreceptors;
			nbands = eye.nbands;
			double[][] values = eye.values;
			double[] intensities = eye.intensities;
			ObjectType[] seen_objects = eye.seen_objects;
			loc = eye.receptor_locations;
			dir = eye.receptor_directions;
	
			// Receptor state is cleared before casting, so a receptor that hits nothing reads zero
			// with no seen object.
			for (j = 0; j < nrec; j++) {
				for (k = 0; k < nbands; k++) {
					values[j][k] = 0.0;
				}
				intensities[j]= 0.0;
				seen_objects[j] = null;
				st = loc[j] + rt;
				sx = mx + Math.cos(pi * st / 180) * rr;
				sy = my - Math.sin(pi * st / 180) * rr;
				// The target point lies 0.1 units along the beam direction st + dir[j]; it fixes
				// only the direction, and the range limit comes from dmax.
				tx = sx + 0.1 * Math.cos((st+ dir[j]) * deg2rad);
				ty = sy - 0.1 * Math.sin((st+ dir[j]) * deg2rad);
				// dmin holds the nearest hit so far for this receptor, across objects and then
				// agents, so a later body replaces an earlier one only when it is closer.
				dmin = 1.0e6;
				for (i = 0; i < nobjects; i++) {
					ObjectType obj = world.getObjects().get(i);
					if (obj.getType() > 0 && obj.isInWorld() == 1 && obj.getGeometric() != null) {
						ox = obj.getX();
						oy = obj.getY();
						ovalues = obj.getGeometric().getVertices();
						dro = SimMath.L2measure(ox, oy, sx, sy);
						if (dro < dmax) {
							beta = dd = 0;
							SimMath.LineTest intersect_segment = SimMath.intersect_beam_with_object(obj, sx, sy, tx, ty, xi, yi, dd, beta);
							// A negative distance from the intersection helper ends the process.
							if (intersect_segment.d < 0.0) {
								System.exit(0);
							}
							if (intersect_segment.cross >= 0 && intersect_segment.d > 0 &&intersect_segment.d < dmin && intersect_segment.d < dmax) {
								angle =  intersect_segment.beta * pi / 180.0;
								// Object colours fade with exp(-0.2763 d): at d = 2.5 the factor
								// is about 0.50, at d = 10 about 0.063.
								angle_effect = Math.exp(-intersect_segment.d* 0.2763);
								dmin = intersect_segment.d;
								if (angle_effect >= visual_sensor_threshold) {
									intensities[j] = 0.0;
									for (k = 0; k < nbands; k++) {
										values[j][k] = ovalues[intersect_segment.cross][k+ 2] * angle_effect;
										intensities[j] += values[j][k] * values[j][k];
									}
									// Norm of the band values: bands 0.3 and 0.4 give an intensity
									// of 0.5.
									intensities[j] = Math.sqrt(intensities[j]);
									seen_objects[j] = obj;
								} else {
									for (k = 0; k < nbands; k++) {
										values[j][k] = 0.0;
									}
									intensities[j] = 0.0;
									seen_objects[j] = null;
								}
							} // end if i
						} // end if <dmax
					} // end if != index
				} // end objects loop
			
				int nagents = world.getNagents();
				for (i = 0; i < nagents; i++) {
					Agent agent = world.getAgents().get(i);
					if (agent.index != this.index && agent.isInWorld() == 1)
						if (agent.outstate.physical_shape != null) {

							ox = agent.outstate.x;
							oy = agent.outstate.y;
							ovalues = agent.outstate.physical_shape.getVertices();

							dro = SimMath.L2measure(ox, oy, sx, sy);
							if (dro < dmax) {
								beta = dd = 0;
								SimMath.LineTest intersect_segment = SimMath.intersect_beam_with_agent(agent, sx, sy, tx, ty, xi, yi, dd, beta);
								if (intersect_segment.d < 0.0) {
									System.exit(0);
								}
								if (intersect_segment.cross >= 0
										&& intersect_segment.d > 0
										&& intersect_segment.d < dmin) {
								angle =  intersect_segment.beta * pi / 180.0;
								// For agents, cos(beta)/d decides only whether the hit passes the
								// threshold; the band values below are then scaled by 1.0, so an
								// agent's colour is not dimmed by distance.
								angle_effect = Math.cos(angle) / intersect_segment.d;
								dmin = intersect_segment.d;
								if (angle_effect >= visual_sensor_threshold) {
									intensities[j]= 0.0;
									for (k = 0; k < nbands; k++) {
										angle_effect = 1.0 ;
										values[j][k] = ovalues[intersect_segment.cross][k+ 2] * angle_effect;
										intensities[j] += values[j][k] * values[j][k];
									}
									intensities[j]= Math.sqrt(intensities[j]);
									// Hits on agents leave seen_objects empty, so it names only
									// objects.
									seen_objects[j] = null;
								} else {
									for (k = 0; k < nbands; k++) {
										values[j][k] = 0.0;
									}
									intensities[j] = 0.0;
									seen_objects[j] = null;
								}
								} // end if i
							} // end if <dmax
						} // end if index !=
					} // agent loop
				}// receptor loop
			} // eyes loop
	}

	/**
	 * Needs addActuators to have run; the speed is applied on the next move call.
	 */
	public void setForwardSpeed(double speed) {
		this.instate.bodyactuators.deltaFB = speed;
	}

	void setActuators(double dfb, double drl, double dth, double dh) {
		this.instate.bodyactuators.deltaFB = dfb;
		this.instate.bodyactuators.deltaRL = drl;
		this.instate.bodyactuators.deltaTH = dth;
		this.instate.headactuators.deltaH = dh;
	}


	/**
	 * The extract methods return the sensor's own arrays, so later reads overwrite what a caller
	 * holds, and writes by the caller change the sensor state.
	 */
	public double[][] extractSomaReceptorValues() {
		return this.instate.skin.values;
	}

	public int getNumberSomaReceptors() {
		return this.instate.skin.nreceptors;
	}

	public double[][] extractSoundReceptorValues(int ear) {
		return this.instate.ears[ear].getValues();
	}

	public double[][] extractVisualReceptorValues(int eye) {
		return this.instate.eyes[eye].values;
	}

	/**
	 * Reads ear slot 0, so at least one ear must have been added.
	 */
	public int getNumberAcousticReceptors() {
		return this.instate.ears[0].getNreceptors();
	}

	/**
	 * Moves by the forward/back and right/left actuator deltas in the body frame, then turns by
	 * deltaTH degrees. With body_angle 90, dfb 1 and drl 0, dx is about 0 and dy is -1. The angle
	 * wraps back into [0,360] with a single correction, which holds for turns smaller than 360
	 * degrees per step.
	 */
	public void move() {
		double deg2rad = 0.01745329251994;
		double th = this.outstate.body_angle * deg2rad;
		double cs = Math.cos(th);
		double sn = Math.sin(th);
		double dfb = this.instate.bodyactuators.deltaFB;
		double drl = this.instate.bodyactuators.deltaRL;
		double dy = -dfb * sn - drl * cs;
		double dx = dfb * cs - drl * sn;
		this.outstate.x += dx;
		this.outstate.y += dy;
		this.outstate.body_angle += this.instate.bodyactuators.deltaTH;
		if (this.outstate.body_angle > 360.0)
			this.outstate.body_angle -= 360.0;
		if (this.outstate.body_angle < 0.0)
			this.outstate.body_angle += 360.0;
		
		// apply metabolic cost
		this.instate.metabolic_charge -= this.instate.metabolic_burn_rate * (Math.abs(dfb)+ Math.abs(drl));
		if (this.instate.metabolic_charge < 0.0) {
			this.instate.metabolic_charge = 0.0;
			this.inworld_flag = 0;
		}
	}

	/**
	 * Head angle is relative to the body and wraps like body_angle; the sensors add it to
	 * body_angle.
	 */
	void moveHead() {
		this.outstate.head_angle += this.instate.headactuators.deltaH;
		if (this.outstate.head_angle > 360.0)
			this.outstate.head_angle -= 360.0;
		if (this.outstate.head_angle < 0.0)
			this.outstate.head_angle += 360.0;
	}
	

	/**
	 * Uses the touch mark from the last readSomaSensor call for receptor j. Only positive marks,
	 * meaning objects, can be eaten: mark 5 refers to object list index 4. A still‑active object
	 * adds its food value to the charge, clamped to [0,1], and is removed from the world. The
	 * return value is the food value, or 0.0 when nothing was eaten.
	 */
	public double eatCollidingObject(FlatWorld world, int j) {
		int i;
		/* what did the jth receptor collide with? */
		i = this.instate.skin.touched_objects[j];
		if (i > 0) { // valid entity to eat, but see if it's active
			ObjectType o = world.getObjects().get(i-1);
			if (o.isInWorld() != 0) {
				this.instate.metabolic_charge += o.getFoodvalue();
				if (this.instate.metabolic_charge > 1.0)
					this.instate.metabolic_charge = 1.0;
				if (this.instate.metabolic_charge < 0.0)
					this.instate.metabolic_charge = 0.0;
			// food is fully consumed, make it go away
				o.inWorld(0);
				// Keeps the world's count of active objects in step with the object just removed.
				world.decNactive_objects();
				// itemp[0] is the running total of objects this agent has eaten.
				this.instate.itemp[0]++;
				System.out.println("eat_colliding_object- Object: " + o.getIndex() + " of type: " + o.getType() + 
						" eaten, food_value: " + o.getFoodvalue() + ". New charge: " + this.instate.metabolic_charge + " total eaten: " + this.instate.itemp[0]);
				return o.getFoodvalue();
			}
		}
		return 0.0;
	}

	/**
	 * Applies one step's flat metabolic cost, whether or not the agent moved, and returns the
	 * remaining charge. Reaching below 0 clamps it and removes the agent from the world, as move
	 * does.
	 */
	public double basalMetabolism() {

			// apply metabolic cost
			this.instate.metabolic_charge -= this.instate.metabolic_burn_rate;
			if (this.instate.metabolic_charge < 0.0) {
				this.instate.metabolic_charge = 0.0;
				this.inworld_flag = 0;
			}
			return this.instate.metabolic_charge;
	}

	/**
	 * Sets position and heading directly with no wrapping, unlike move.
	 */
	public void setBodyPosition(double x, double y, double h) {
		this.outstate.x = x;
		this.outstate.y = y;
		this.outstate.body_angle = h;
	}

	public void setHeadAngle(double angle) {
		this.outstate.head_angle = angle;
	}

	public void setBodyAngle(double angle) {
		this.outstate.body_angle = angle;
	}

	public void setMetabolicBurnRate(double rate) {
		this.instate.metabolic_burn_rate = rate;
	}

	/**
	 * Refills the charge to full but does not change inworld_flag.
	 */
	public void resetCharge() {
		this.instate.metabolic_charge = 1;
	}

	public double getCharge() {
		return this.instate.metabolic_charge;
	}

	public String getName() {
		return "Fred";
	}
	public int getIndex() {
		return index;
	}

	public int isInWorld() {
		return inworld_flag;
	}

	public InternalState getInState() {
		return instate;
	}

	public ExternalState getOutState() {
		return outstate;
	}

	public void setController(Controller c) {
		this.controller = c;
	}
	
	/**
	 * Hands a step to the controller with this agent and the world; setController must run first,
	 * as the controller starts null.
	 */
	public boolean runOne(FlatWorld world, double time) {
		return this.controller.runOne(world, this, time);
	}



	@Override
	public String toString() {
		return "Agent [index=" + index + ", inworld_flag=" + inworld_flag
				+ ", instate=" + instate + ", outstate=" + outstate
				+ ", controller=" + controller + "]";
	}

}
